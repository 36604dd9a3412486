// Part of the local server that stands in for the app's servers: the video detail page (the video's detail,
// information and related videos, its play info and bytes, its comments and replies, and digg/bury/collect).
package localserver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DetailArea {
    private DetailArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // /video/app/article/full/15/1/{group_id}/{item_id}/{aggr_type}/{post_group_time}/
        server.onPrefix("/video/app/article/full/15/1/", request -> {
            String[] ids = request.path.substring("/video/app/article/full/15/1/".length()).split("/");
            JSONObject video = store.find("videos", "group_id", ids[0]);
            if (video == null) {
                return fail("no such video");
            }
            JSONObject data = article(store, video);
            data.put("content", video.optString("description"));
            return ok(data);
        });
        // the counts and the signed-in user's marks of a video, its author and its related videos
        server.on("/video/app/article/information/v23/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            if (video == null) {
                return fail("no such video");
            }
            JSONObject data = article(store, video);
            data.put("video_watch_count", video.optLong("play_count"));
            JSONArray related = new JSONArray();
            for (JSONObject other : store.rows("videos")) {
                if (other != video && (other.optLong("user_id") == video.optLong("user_id")
                        || other.optString("category").equals(video.optString("category")))) {
                    related.put(article(store, other).put("card_type", "video"));
                }
            }
            data.put("related_video_toutiao", related);
            return ok(data);
        });
        // the play info of a video id (as the video engine reads it): its one rendition at the video's play_url
        server.on("/video/play/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("video_id"));
            if (video == null) {
                return new JSONObject().put("code", 404).put("data", new JSONObject().put("status", 0));
            }
            JSONObject rendition = new JSONObject().put("main_url", video.optString("play_url")).put("definition", "360p")
                    .put("size", new File(video.optString("video_file")).length());
            return new JSONObject().put("code", 0).put("data", new JSONObject()
                    .put("video_id", request.param("video_id")).put("status", 10)
                    .put("video_duration", video.optInt("duration")).put("poster_url", video.optString("cover_url"))
                    .put("video_list", new JSONObject().put("video_1", rendition)));
        });
        // the bytes of a video: the file that its row names (video_file) for the path of its play_url
        server.onPrefix("/video/play/", request -> {
            for (JSONObject video : store.rows("videos")) {
                if (video.optString("play_url").endsWith(request.path) && new File(video.optString("video_file")).isFile()) {
                    return new LocalServer.Reply(200, "video/mp4", Files.readAllBytes(new File(video.optString("video_file")).toPath()));
                }
            }
            return new LocalServer.Reply(404, "text/plain", new byte[0]);
        });
        // a page of a video's comments, newest first
        server.on("/article/v2/tab_comments/", request -> {
            List<JSONObject> comments = store.findAll("comments", "group_id", request.param("group_id"));
            comments.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
            int offset = (int) request.longParam("offset", 0);
            int count = (int) request.longParam("count", 20);
            JSONArray cells = new JSONArray();
            for (int i = offset; i < Math.min(comments.size(), offset + count); i++) {
                cells.put(new JSONObject().put("cell_type", 1).put("comment", comment(store, comments.get(i))));
            }
            return new JSONObject().put("message", "success").put("data", cells)
                    .put("has_more", offset + count < comments.size()).put("total_number", comments.size());
        });
    }

    /** A comment (or a reply) as the app's CommentItem reads it. */
    static JSONObject comment(Store store, JSONObject row) throws Exception {
        JSONObject c = new JSONObject();
        c.put("id", row.optLong("id"));
        c.put("group_id", row.optLong("group_id"));
        c.put("item_id", row.optLong("group_id"));
        c.put("text", row.optString("text"));
        c.put("create_time", row.optLong("create_time"));
        c.put("user_id", row.optLong("user_id"));
        c.put("digg_count", store.findAll("comment_diggs", "comment_id", row.optLong("id")).size());
        c.put("reply_count", store.findAll("replies", "comment_id", row.optLong("id")).size());
        JSONObject user = store.find("users", "user_id", row.opt("user_id"));
        if (user != null) {
            c.put("user_name", user.optString("name"));
            c.put("avatar_url", user.optString("avatar_url"));
        }
        return c;
    }

    /** The video as the app's Article model reads it (Article's JSON keys, its video_detail_info and user_info). */
    static JSONObject article(Store store, JSONObject video) throws Exception {
        long groupId = video.optLong("group_id");
        JSONObject cover = new JSONObject();
        cover.put("url", video.optString("cover_url"));
        cover.put("width", video.optInt("cover_width", 640));
        cover.put("height", video.optInt("cover_height", 360));
        JSONObject info = new JSONObject();
        info.put("video_id", String.valueOf(groupId));
        info.put("video_watch_count", video.optLong("play_count"));
        info.put("detail_video_large_image", cover);
        info.put("direct_play", 1);
        JSONObject a = new JSONObject();
        a.put("group_id", groupId);
        a.put("item_id", groupId);
        a.put("aggr_type", 0);
        a.put("title", video.optString("title"));
        a.put("share_url", video.optString("share_url"));
        a.put("abstract", video.optString("description"));
        a.put("publish_time", video.optLong("publish_time"));
        a.put("group_flags", 64);
        a.put("article_type", 0);
        a.put("has_video", true);
        a.put("video_id", String.valueOf(groupId));
        a.put("video_duration", video.optInt("duration"));
        a.put("video_detail_info", info);
        a.put("middle_image", cover);
        a.put("large_image_list", new JSONArray().put(cover));
        a.put("comment_count", store.findAll("comments", "group_id", groupId).size());
        a.put("digg_count", video.optInt("digg_count"));
        a.put("bury_count", video.optInt("bury_count"));
        a.put("video_like_count", video.optInt("repin_count"));
        JSONObject user = store.find("users", "user_id", video.opt("user_id"));
        if (user != null) {
            a.put("source", user.optString("name"));
            a.put("media_name", user.optString("name"));
            a.put("user_info", userInfo(user));
        }
        return a;
    }

    static JSONObject userInfo(JSONObject user) throws Exception {
        JSONObject u = new JSONObject();
        u.put("user_id", user.optLong("user_id"));
        u.put("name", user.optString("name"));
        u.put("avatar_url", user.optString("avatar_url"));
        u.put("description", user.optString("description"));
        return u;
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("message", "success").put("data", data);
    }

    static JSONObject fail(String why) throws Exception {
        return new JSONObject().put("message", "error").put("data", new JSONObject().put("description", why));
    }
}
