// Part of the local server that stands in for the app's servers: the video detail page (the video's detail,
// information and related videos, its play info and bytes, its comments and replies, and digg/bury/collect).
// Tables: videos (video_file: the file served for the video's play_url), comments, replies, comment_diggs,
// item_actions (the user's digg/bury/repin and their undos, as the offline batches keep them); the signed-in user
// is the account area's (AccountArea.signedIn).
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
            return ok(article(store, video, AccountArea.signedIn(server, request)).put("content", video.optString("description")));
        });
        // the counts and the signed-in user's marks of a video, its author and its related videos
        server.on("/video/app/article/information/v23/", request -> {
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            if (video == null) {
                return fail("no such video");
            }
            JSONObject user = AccountArea.signedIn(server, request);
            JSONObject data = article(store, video, user);
            data.put("video_watch_count", video.optLong("play_count"));
            data.put("repin_count", video.optInt("repin_count"));
            data.put("user_repin", data.optInt("video_user_like"));
            JSONArray related = new JSONArray();
            for (JSONObject other : store.rows("videos")) {
                if (other != video && (other.optLong("user_id") == video.optLong("user_id")
                        || other.optString("category").equals(video.optString("category")))) {
                    related.put(article(store, other, user).put("card_type", "video"));
                }
            }
            return ok(data.put("related_video_toutiao", related));
        });
        // the play info of a video id (as the video engine reads it): its one rendition at the video's play_url
        server.on("/video/play/", request -> playInfo(store, request.param("video_id")));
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
            JSONObject user = AccountArea.signedIn(server, request);
            JSONArray cells = new JSONArray();
            for (int i = offset; i < Math.min(comments.size(), offset + count); i++) {
                cells.put(new JSONObject().put("cell_type", 1).put("comment", comment(store, comments.get(i), user)));
            }
            return new JSONObject().put("message", "success").put("data", cells)
                    .put("has_more", offset + count < comments.size()).put("total_number", comments.size());
        });
        // writing a comment on a video (or, with reply_to_comment_id, a reply to a comment)
        server.on("/2/data/post_message/", request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            String text = request.param("text", "").trim();
            long replyTo = request.longParam("reply_to_comment_id", 0);
            if (user == null) {
                return sessionExpired();
            }
            if (text.isEmpty() || store.find("videos", "group_id", request.param("group_id")) == null
                    || replyTo > 0 && store.find("comments", "id", replyTo) == null) {
                return fail(text.isEmpty() ? "empty comment" : "no such video or comment");
            }
            JSONObject row = new JSONObject().put("id", store.newId()).put("user_id", user.optLong("user_id"))
                    .put("text", text).put("create_time", System.currentTimeMillis() / 1000);
            if (replyTo > 0) {
                store.add("replies", row.put("comment_id", replyTo));
            } else {
                store.add("comments", row.put("group_id", request.longParam("group_id", 0)));
            }
            System.out.println("[server] " + user.optString("name") + " wrote: " + text);
            return ok(comment(store, row, user));
        });
        // a comment with its counts, as the replies page opens it
        server.on("/2/comment/v1/detail/", request -> {
            JSONObject row = store.find("comments", "id", request.param("id", request.param("comment_id", "")));
            if (row == null) {
                return fail("no such comment");
            }
            JSONObject c = comment(store, row, AccountArea.signedIn(server, request));
            return ok(reply(c).put("cell_type", 1).put("comment_count", c.optInt("reply_count"))
                    .put("group", new JSONObject().put("group_id", row.optLong("group_id")).put("item_id", row.optLong("group_id"))));
        });
        // a page of a comment's replies, oldest first
        server.on("/2/comment/v1/reply_list/", request -> {
            List<JSONObject> replies = store.findAll("replies", "comment_id", request.param("id"));
            replies.sort((a, b) -> Long.compare(a.optLong("create_time"), b.optLong("create_time")));
            int offset = (int) request.longParam("offset", 0);
            int count = (int) request.longParam("count", 20);
            JSONObject user = AccountArea.signedIn(server, request);
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(replies.size(), offset + count); i++) {
                page.put(reply(comment(store, replies.get(i), user)));
            }
            return ok(new JSONObject().put("data", page).put("has_more", offset + count < replies.size())
                    .put("offset", Math.min(replies.size(), offset + count)));
        });
        // a reply to a comment (id), to its author or to another reply's (reply_comment_id)
        server.on("/2/comment/v1/create_reply/", request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            String text = request.param("content", "").trim();
            if (user == null) {
                return sessionExpired();
            }
            if (text.isEmpty() || store.find("comments", "id", request.param("id")) == null) {
                return fail(text.isEmpty() ? "empty reply" : "no such comment");
            }
            JSONObject row = store.add("replies", new JSONObject().put("id", store.newId()).put("comment_id", request.longParam("id", 0))
                    .put("user_id", user.optLong("user_id")).put("text", text).put("create_time", System.currentTimeMillis() / 1000));
            System.out.println("[server] " + user.optString("name") + " replied: " + text);
            return ok(new JSONObject().put("comment", reply(comment(store, row, user))));
        });
        // digg a reply
        server.on("/2/comment/v1/digg_reply/", request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            long id = request.longParam("reply_id", 0);
            if (user == null) {
                return sessionExpired();
            }
            if (store.find("replies", "id", id) == null) {
                return fail("no such reply");
            }
            if (mark(store, "comment_diggs", "comment_id", id, user) == null) {
                store.add("comment_diggs", new JSONObject().put("comment_id", id).put("user_id", user.optLong("user_id")));
            }
            return ok(new JSONObject().put("digg_count", store.findAll("comment_diggs", "comment_id", id).size()));
        });
        // the signed-in user deletes a comment of theirs (with its replies), or a reply of theirs
        LocalServer.Handler delete = request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            boolean isReply = request.path.contains("delete_reply");
            String id = isReply ? request.param("reply_id") : request.param("id");
            JSONObject row = store.find(isReply ? "replies" : "comments", "id", id);
            if (user == null) {
                return sessionExpired();
            }
            if (row == null || row.optLong("user_id") != user.optLong("user_id")) {
                return fail("not yours to delete");
            }
            store.remove(isReply ? "replies" : "comments", "id", id);
            if (!isReply) {
                store.remove("replies", "comment_id", id);
            }
            System.out.println("[server] " + user.optString("name") + " deleted " + (isReply ? "reply " : "comment ") + id);
            return ok(new JSONObject().put(isReply ? "reply_id" : "comment_id", row.optLong("id")));
        };
        server.on("/2/comment/v1/delete_comment/", delete);
        server.on("/2/comment/v1/delete_reply/", delete);
        // digg (or take back the digg of) a comment
        server.on("/2/data/comment_action/", request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            long id = request.longParam("comment_id", 0);
            if (user == null) {
                return sessionExpired();
            }
            if (store.find("comments", "id", id) == null) {
                return fail("no such comment");
            }
            JSONObject answer = new JSONObject().put("message", "success");
            boolean digg = !"cancel_digg".equals(request.param("action"));
            if (digg && mark(store, "comment_diggs", "comment_id", id, user) != null) {
                answer.put("action_exist", "digg");
            } else if (digg) {
                store.add("comment_diggs", new JSONObject().put("comment_id", id).put("user_id", user.optLong("user_id")));
            } else {
                store.table("comment_diggs").remove(store.rows("comment_diggs").indexOf(mark(store, "comment_diggs", "comment_id", id, user)));
            }
            JSONObject counted = comment(store, store.find("comments", "id", id), user);
            return answer.put("digg_count", counted.optInt("digg_count")).put("user_digg", counted.optInt("user_digg"));
        });
        // digg, bury or collect (repin, the page's like) a video, or take it back: kept in item_actions (as the offline
        // batches are) and counted on the video
        LocalServer.Handler itemAction = request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            JSONObject video = store.find("videos", "group_id", request.param("group_id"));
            String sent = request.param("action", "");
            boolean undo = sent.startsWith("un");
            // the video page's save (like) is the video's collect (repin)
            String kind = (undo ? sent.substring(2) : sent).replace("like", "repin");
            String action = (undo ? "un" : "") + kind;
            if (user == null) {
                return sessionExpired();
            }
            if (video == null || !("digg".equals(kind) || "bury".equals(kind) || "repin".equals(kind))) {
                return fail("no such video or action");
            }
            JSONObject answer = new JSONObject().put("message", "success");
            if (did(store, video.optLong("group_id"), user, kind) != (undo ? 1 : 0)) {
                answer.put("action_exist", action);
            } else {
                store.add("item_actions", new JSONObject().put("action", action).put("id", video.optLong("group_id"))
                        .put("item_id", request.longParam("item_id", 0)).put("aggr_type", request.longParam("aggr_type", 0))
                        .put("timestamp", System.currentTimeMillis() / 1000).put("user_id", user.optLong("user_id")));
                video.put(kind + "_count", Math.max(0, video.optInt(kind + "_count") + (undo ? -1 : 1)));
                System.out.println("[server] " + user.optString("name") + " " + action + " " + video.optString("title"));
            }
            return answer.put("digg_count", video.optInt("digg_count")).put("bury_count", video.optInt("bury_count"))
                    .put("repin_count", video.optInt("repin_count")).put("video_user_like_count", video.optInt("repin_count"))
                    .put("comment_count", store.findAll("comments", "group_id", video.optLong("group_id")).size());
        };
        server.on("/2/data/item_action/", itemAction);
        server.on("/video/app/user/action/", itemAction);
    }

    /** The user's row of a marks table (comment_diggs) for the item, or null. */
    static JSONObject mark(Store store, String table, String field, long id, JSONObject user) {
        for (JSONObject row : store.findAll(table, field, id)) {
            if (user != null && row.optLong("user_id") == user.optLong("user_id")) {
                return row;
            }
        }
        return null;
    }

    /** Whether the user's last item action of this kind (digg, bury, repin) on the video was the action, not its undo. */
    static int did(Store store, long groupId, JSONObject user, String kind) {
        int done = 0;
        for (JSONObject row : store.findAll("item_actions", "id", groupId)) {
            if (user != null && row.optLong("user_id") == user.optLong("user_id") && row.optString("action").endsWith(kind)) {
                done = row.optString("action").equals(kind) ? 1 : 0;
            }
        }
        return done;
    }

    /** The video as the app's Article model reads it (Article's JSON keys, its video_detail_info and user_info). */
    static JSONObject article(Store store, JSONObject video, JSONObject viewer) throws Exception {
        long groupId = video.optLong("group_id");
        JSONObject cover = new JSONObject().put("url", video.optString("cover_url"))
                .put("width", video.optInt("cover_width", 640)).put("height", video.optInt("cover_height", 360));
        JSONObject info = new JSONObject().put("video_id", String.valueOf(groupId))
                .put("video_watch_count", video.optLong("play_count")).put("detail_video_large_image", cover)
                .put("direct_play", 1).put("show_pgc_subscribe", 1);
        JSONObject a = new JSONObject().put("group_id", groupId).put("item_id", groupId).put("aggr_type", 0)
                .put("title", video.optString("title")).put("share_url", video.optString("share_url"))
                .put("danmaku_count", store.findAll("danmaku", "group_id", groupId).size())
                .put("abstract", video.optString("description"))
                .put("publish_time", video.optLong("publish_time")).put("group_flags", 64).put("article_type", 0)
                .put("has_video", true).put("video_id", String.valueOf(groupId)).put("video_duration", video.optInt("duration"))
                .put("video_detail_info", info).put("middle_image", cover).put("large_image_list", new JSONArray().put(cover))
                .put("comment_count", store.findAll("comments", "group_id", groupId).size())
                .put("digg_count", video.optInt("digg_count")).put("bury_count", video.optInt("bury_count"))
                .put("video_like_count", video.optInt("repin_count")).put("user_digg", did(store, groupId, viewer, "digg"))
                .put("user_bury", did(store, groupId, viewer, "bury")).put("video_user_like", did(store, groupId, viewer, "repin"));
        JSONObject user = store.find("users", "user_id", video.opt("user_id"));
        if (user != null) {
            a.put("source", user.optString("name")).put("media_name", user.optString("name")).put("user_info", new JSONObject()
                    .put("user_id", user.optLong("user_id")).put("name", user.optString("name"))
                    .put("avatar_url", user.optString("avatar_url")).put("description", user.optString("description")));
        }
        return a;
    }

    /** The play info of a video id (the offline downloader asks it too, OfflineArea). */
    static JSONObject playInfo(Store store, String videoId) throws Exception {
        JSONObject video = store.find("videos", "group_id", videoId);
        if (video == null) {
            return new JSONObject().put("code", 404).put("data", new JSONObject().put("status", 0));
        }
        JSONObject rendition = new JSONObject().put("main_url", video.optString("play_url")).put("definition", "360p")
                .put("size", new File(video.optString("video_file")).length());
        return new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("video_id", videoId).put("status", 10)
                .put("video_duration", video.optInt("duration")).put("poster_url", video.optString("cover_url"))
                .put("video_list", new JSONObject().put("video_1", rendition)));
    }

    /** A comment (or a reply) as the app's CommentItem reads it, with the viewer's digg mark. */
    static JSONObject comment(Store store, JSONObject row, JSONObject viewer) throws Exception {
        long id = row.optLong("id");
        JSONObject c = new JSONObject().put("id", id).put("group_id", row.optLong("group_id"))
                .put("item_id", row.optLong("group_id")).put("text", row.optString("text"))
                .put("create_time", row.optLong("create_time")).put("user_id", row.optLong("user_id"))
                .put("digg_count", store.findAll("comment_diggs", "comment_id", id).size())
                .put("user_digg", mark(store, "comment_diggs", "comment_id", id, viewer) != null ? 1 : 0)
                .put("reply_count", store.findAll("replies", "comment_id", id).size());
        JSONObject user = store.find("users", "user_id", row.opt("user_id"));
        if (user != null) {
            c.put("user_name", user.optString("name")).put("avatar_url", user.optString("avatar_url"))
                    .put("user_profile_image_url", user.optString("avatar_url"));
        }
        // the little videos' comment sheet shows a reply as a comment that names whom it answers
        JSONObject replied = store.find("comments", "id", row.optLong("reply_to_comment_id"));
        if (replied != null) {
            c.put("reply_to_comment", comment(store, replied, viewer));
        }
        return c;
    }

    /** A comment or reply as the replies page reads it (CommentItem2): its text as content, its user as user. */
    static JSONObject reply(JSONObject comment) throws Exception {
        return comment.put("content", comment.optString("text")).put("user", new JSONObject()
                .put("user_id", comment.optLong("user_id")).put("name", comment.optString("user_name"))
                .put("avatar_url", comment.optString("avatar_url")));
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("message", "success").put("data", data);
    }

    static JSONObject fail(String why) throws Exception {
        return new JSONObject().put("message", "error").put("data", new JSONObject().put("description", why));
    }

    /** The app's answer for a request that needs the signed-in user and has none. */
    static JSONObject sessionExpired() throws Exception {
        return new JSONObject().put("message", "error").put("data", new JSONObject().put("name", "session_expired"));
    }
}
