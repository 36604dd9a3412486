// Part of the local server that stands in for the app's servers: the little videos (rows of the videos table
// marked "little_video": true) of the Short videos tab and of the little-video detail page. FeedArea's stream
// lists them, as cells made here, under the tab's category; the comment sheet's list, comment diggs and deletes are
// DetailArea's (the comments table), a comment's report is ShareArea's, as the signed-in user is AccountArea's.
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LittleVideoArea {
    /** The category that the Short videos tab asks the stream for. */
    static final String CATEGORY = "hotsoon_video";
    /** The server whose sessions tell the signed-in user of a request. */
    private static LocalServer server;

    private LittleVideoArea() {
    }

    static void register(LocalServer server) {
        LittleVideoArea.server = server;
        Store store = server.store;
        server.on("/ugc/video/v1/aweme/detail/info/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            return video == null ? DetailArea.fail("no such video")
                    : DetailArea.ok(rawData(store, video, request));
        });
        server.on("/ugc/video/v1/digg/digg/", request -> digg(store, request, true));
        server.on("/ugc/video/v1/digg/cancel/", request -> digg(store, request, false));
        // the comment sheet's comment on a little video; a reply is a comment too, naming the one it answers
        server.on("/2/data/v3/post_message/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            JSONObject user = AccountArea.signedIn(server, request);
            String text = request.param("text", "").trim();
            if (user == null) {
                return DetailArea.sessionExpired();
            }
            if (video == null || text.isEmpty()) {
                return DetailArea.fail(text.isEmpty() ? "empty comment" : "no such video");
            }
            JSONObject row = store.add("comments", new JSONObject().put("id", store.newId())
                    .put("group_id", video.optLong("group_id")).put("user_id", user.optLong("user_id")).put("text", text)
                    .put("create_time", System.currentTimeMillis() / 1000)
                    .put("reply_to_comment_id", request.longParam("reply_to_comment_id", 0)));
            System.out.println("[server] " + user.optString("name") + " wrote on " + video.optString("title") + ": " + text);
            return DetailArea.ok(DetailArea.comment(store, row, user));
        });
    }

    /** The signed-in user's digg of a video or its cancel, kept in item_actions (as the video page's are) and counted
     *  on the video once. */
    static JSONObject digg(Store store, Request request, boolean digg) throws Exception {
        JSONObject video = store.find("videos", "group_id", request.param("group_id"));
        JSONObject user = AccountArea.signedIn(server, request);
        if (user == null) {
            return DetailArea.sessionExpired();
        }
        if (video == null) {
            return DetailArea.fail("no such video");
        }
        long id = video.optLong("group_id");
        if (DetailArea.did(store, id, user, "digg") != (digg ? 1 : 0)) {
            store.add("item_actions", new JSONObject().put("action", digg ? "digg" : "undigg").put("id", id).put("item_id", id)
                    .put("timestamp", System.currentTimeMillis() / 1000).put("user_id", user.optLong("user_id")));
            video.put("digg_count", Math.max(0, video.optInt("digg_count") + (digg ? 1 : -1)));
            System.out.println("[server] " + user.optString("name") + (digg ? " digg " : " undigg ") + video.optString("title"));
        }
        return new JSONObject().put("message", "success");
    }

    /** A little video as a feed cell (cell type 49), with the counts shown on its grid cell. */
    static JSONObject cell(Store store, JSONObject video, Request request) throws JSONException {
        return new JSONObject().put("cell_type", 49).put("id", video.optLong("group_id"))
                .put("behot_time", video.optLong("publish_time"))
                .put("cell_ctrls", new JSONObject().put("cell_flag", 16640))
                .put("raw_data", rawData(store, video, request));
    }

    /** The little video as the tab's cells and the detail page read it (UgcVideo), with the viewer's digg. */
    static JSONObject rawData(Store store, JSONObject video, Request request) throws JSONException {
        long id = video.optLong("group_id");
        JSONObject user = store.find("users", "user_id", video.opt("user_id"));
        JSONObject cover = new JSONObject().put("uri", String.valueOf(id)).put("url", video.optString("cover_url"))
                .put("width", video.optInt("width", 720)).put("height", video.optInt("height", 1280))
                .put("url_list", new JSONArray().put(new JSONObject().put("url", video.optString("cover_url"))));
        return new JSONObject().put("group_id", id).put("item_id", id).put("title", video.optString("title"))
                .put("create_time", video.optLong("publish_time"))
                .put("user", new JSONObject().put("info", new JSONObject()
                        .put("user_id", video.optLong("user_id"))
                        .put("name", user == null ? "" : user.optString("name"))
                        .put("avatar_url", user == null ? "" : user.optString("avatar_url"))))
                .put("action", new JSONObject().put("play_count", video.optInt("play_count"))
                        .put("digg_count", video.optInt("digg_count"))
                        .put("user_digg", DetailArea.did(store, id, AccountArea.signedIn(server, request), "digg"))
                        .put("comment_count", store.findAll("comments", "group_id", id).size()))
                .put("video", new JSONObject().put("video_id", String.valueOf(id)).put("duration", video.optDouble("duration", 0))
                        .put("width", video.optInt("width", 720)).put("height", video.optInt("height", 1280))
                        .put("play_addr", new JSONObject().put("uri", String.valueOf(id))
                                .put("url_list", new JSONArray().put(video.optString("play_url")))))
                .put("thumb_image_list", new JSONArray().put(cover))
                .put("large_image_list", new JSONArray().put(cover));
    }
}
