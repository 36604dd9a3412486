// Part of the local server that stands in for the app's servers: the little videos (rows of the videos table
// marked "little_video": true) of the Short videos tab and of the little-video detail page. FeedArea's stream
// lists them, as cells made here, under the tab's category.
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
            return video == null ? new JSONObject().put("message", "error")
                    : new JSONObject().put("message", "success").put("data", rawData(store, video, request));
        });
        server.on("/ugc/video/v1/digg/digg/", request -> digg(store, request, true));
        server.on("/ugc/video/v1/digg/cancel/", request -> digg(store, request, false));
        // the detail page's comment sheet: the signed-in user's comment (or reply) on a little video
        server.on("/2/data/v3/post_message/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            JSONObject user = AccountArea.signedIn(server, request);
            if (video == null || user == null) {
                return new JSONObject().put("message", "error");
            }
            JSONObject row = store.add("comments", new JSONObject().put("id", store.newId())
                    .put("group_id", video.opt("group_id")).put("user_id", user.opt("user_id"))
                    .put("text", request.param("text", "")).put("create_time", System.currentTimeMillis() / 1000)
                    .put("reply_to_comment_id", request.longParam("reply_to_comment_id", 0)));
            System.out.println("[server] comment " + row.opt("id") + " on " + video.opt("group_id") + ": " + row.optString("text"));
            return new JSONObject().put("message", "success").put("data", comment(store, row));
        });
        server.on("/article/v2/tab_comments/", request -> { // TEMP until DetailArea lands
            JSONArray cells = new JSONArray();
            java.util.List<JSONObject> rows = store.findAll("comments", "group_id", request.param("group_id"));
            rows.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
            for (JSONObject row : rows) {
                cells.put(new JSONObject().put("comment", comment(store, row)));
            }
            return new JSONObject().put("message", "success").put("data", cells).put("total_number", cells.length());
        });
        // a comment's author reported, with the reasons chosen
        server.on("/feedback/1/report_user/", request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            store.add("reports", new JSONObject().put("comment_id", request.longParam("comment_id", 0))
                    .put("user_id", request.longParam("user_id", 0)).put("group_id", request.longParam("group_id", 0))
                    .put("report_type", request.param("report_type", "")).put("content", request.param("content", ""))
                    .put("reporter_id", user == null ? 0 : user.optLong("user_id")));
            System.out.println("[server] report of comment " + request.param("comment_id") + ": " + request.param("report_type"));
            return new JSONObject().put("message", "success");
        });
    }

    /** A comment as the comment sheet's parser reads it, with the author of the comment it replies to. */
    static JSONObject comment(Store store, JSONObject row) throws JSONException {
        JSONObject user = store.find("users", "user_id", row.opt("user_id"));
        JSONObject c = new JSONObject().put("id", row.optLong("id")).put("text", row.optString("text"))
                .put("create_time", row.optLong("create_time")).put("user_id", row.optLong("user_id"))
                .put("user_name", user == null ? "" : user.optString("name"))
                .put("user_profile_image_url", user == null ? "" : user.optString("avatar_url"));
        JSONObject replied = store.find("comments", "id", row.optLong("reply_to_comment_id"));
        if (replied != null) {
            JSONObject author = store.find("users", "user_id", replied.opt("user_id"));
            c.put("reply_to_comment", new JSONObject().put("user_id", replied.optLong("user_id"))
                    .put("user_name", author == null ? "" : author.optString("name")));
        }
        return c;
    }

    /** The signed-in user's digg of a video (a row of video_diggs) and its cancel; each changes the digg count once. */
    static JSONObject digg(Store store, Request request, boolean digg) throws Exception {
        JSONObject video = store.find("videos", "group_id", request.param("group_id"));
        JSONObject user = AccountArea.signedIn(server, request);
        if (video == null || user == null) {
            return new JSONObject().put("message", "error");
        }
        int row = diggRow(store, video, user);
        boolean dug = row >= 0;
        if (digg && !dug) {
            store.add("video_diggs", new JSONObject().put("group_id", video.opt("group_id")).put("user_id", user.opt("user_id")));
        } else if (!digg && dug) {
            store.table("video_diggs").remove(row);
        }
        if (digg != dug) {
            video.put("digg_count", Math.max(0, video.optInt("digg_count") + (digg ? 1 : -1)));
        }
        System.out.println("[server] little video " + video.optLong("group_id") + " digg count " + video.optInt("digg_count"));
        return new JSONObject().put("message", "success");
    }

    /** The row of the user's digg of the video in video_diggs, or -1. */
    private static int diggRow(Store store, JSONObject video, JSONObject user) {
        JSONArray rows = store.table("video_diggs");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optLong("group_id") == video.optLong("group_id") && row.optLong("user_id") == user.optLong("user_id")) {
                return i;
            }
        }
        return -1;
    }

    /** A little video as a feed cell (cell type 49), with the counts shown on its grid cell. */
    static JSONObject cell(Store store, JSONObject video, Request request) throws JSONException {
        return new JSONObject().put("cell_type", 49).put("id", video.optLong("group_id"))
                .put("behot_time", video.optLong("publish_time"))
                .put("cell_ctrls", new JSONObject().put("cell_flag", 16640))
                .put("raw_data", rawData(store, video, request));
    }

    static JSONObject rawData(Store store, JSONObject video, Request request) throws JSONException {
        long id = video.optLong("group_id");
        JSONObject signedIn = AccountArea.signedIn(server, request);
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
                        .put("digg_count", video.optInt("digg_count")).put("user_digg", signedIn != null && diggRow(store, video, signedIn) >= 0 ? 1 : 0)
                        .put("comment_count", store.findAll("comments", "group_id", id).size()))
                .put("video", new JSONObject().put("video_id", String.valueOf(id)).put("duration", video.optDouble("duration", 0))
                        .put("width", video.optInt("width", 720)).put("height", video.optInt("height", 1280))
                        .put("play_addr", new JSONObject().put("uri", String.valueOf(id))
                                .put("url_list", new JSONArray().put(video.optString("play_url")))))
                .put("thumb_image_list", new JSONArray().put(cover))
                .put("large_image_list", new JSONArray().put(cover));
    }
}
