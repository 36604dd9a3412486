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

    private LittleVideoArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        server.on("/ugc/video/v1/aweme/detail/info/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            return video == null ? new JSONObject().put("message", "error")
                    : new JSONObject().put("message", "success").put("data", rawData(store, video));
        });
        server.on("/ugc/video/v1/digg/digg/", request -> digg(store, request, 1));
        server.on("/ugc/video/v1/digg/cancel/", request -> digg(store, request, -1));
    }

    /** A digg (+1) or its cancel (-1) changes the video's digg count. */
    static JSONObject digg(Store store, Request request, int change) throws Exception {
        JSONObject video = store.find("videos", "group_id", request.param("group_id"));
        if (video == null) {
            return new JSONObject().put("message", "error");
        }
        video.put("digg_count", Math.max(0, video.optInt("digg_count") + change));
        System.out.println("[server] little video " + video.optLong("group_id") + " digg count " + video.optInt("digg_count"));
        return new JSONObject().put("message", "success");
    }

    /** A little video as a feed cell (cell type 49), with the counts shown on its grid cell. */
    static JSONObject cell(Store store, JSONObject video) throws JSONException {
        return new JSONObject().put("cell_type", 49).put("id", video.optLong("group_id"))
                .put("behot_time", video.optLong("publish_time"))
                .put("cell_ctrls", new JSONObject().put("cell_flag", 16640))
                .put("raw_data", rawData(store, video));
    }

    static JSONObject rawData(Store store, JSONObject video) throws JSONException {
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
                        .put("digg_count", video.optInt("digg_count")).put("comment_count", video.optInt("comment_count")))
                .put("video", new JSONObject().put("video_id", String.valueOf(id)).put("duration", video.optDouble("duration", 0))
                        .put("width", video.optInt("width", 720)).put("height", video.optInt("height", 1280))
                        .put("play_addr", new JSONObject().put("uri", String.valueOf(id))
                                .put("url_list", new JSONArray().put(video.optString("play_url")))))
                .put("thumb_image_list", new JSONArray().put(cover))
                .put("large_image_list", new JSONArray().put(cover));
    }
}
