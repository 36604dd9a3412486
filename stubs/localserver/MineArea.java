// Part of the local server that stands in for the app's servers: the Mine tab's lists. The viewing history (what the
// players report, deleted one by one or all at once), the liked videos (the diggs and likes kept in item_actions), a user's own
// videos (which they may delete), and the messages of the data file's "messages" table for the signed-in user, with their unread counts.
// The history, likes and messages are the signed-in user's (AccountArea's session): with no one signed in, the
// server knows no one to keep them for (the lists' requests carry no device id), so they stay empty.
package localserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MineArea {
    /** The message type that the system notifications tab shows (AppStateListener.SYSTEM_MESSAGE_TYPE). */
    private static final int SYSTEM_MESSAGE = 10;

    private MineArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // a video played: the detail page posts it (and reads base64 of the reply), the little video player asks
        // for it (and reads the reply's bytes); a video is listed once, at its latest watch
        server.on("/vapp/action/addhistory/v1/", request -> {
            String group = request.param("group_id");
            long me = me(server, request);
            if (group != null && me != 0 && store.find("videos", "group_id", group) != null) {
                removeRows(store, "watch_history", row -> row.optLong("user_id") == me && group.equals(row.optString("group_id")));
                store.add("watch_history", new JSONObject().put("user_id", me).put("group_id", group)
                        .put("time", System.currentTimeMillis() / 1000));
                System.out.println("[server] user " + me + " watched " + group);
            }
            byte[] success = {8, 0};  // BaseResponse: 1 status code 0
            return "POST".equals(request.method) ? Base64.getEncoder().encodeToString(success) : success;
        });
        server.on("/video/app/user/watch_history/", request -> list(watched(store, me(server, request)), request));
        server.on("/video/app/user/del_watch_history/", request -> {
            long me = me(server, request);
            boolean all = "1".equals(request.param("del_all"));
            List<String> gids = java.util.Arrays.asList(request.param("gids", "").split(","));
            int removed = removeRows(store, "watch_history",
                    row -> row.optLong("user_id") == me && (all || gids.contains(row.optString("group_id"))));
            System.out.println("[server] watch history of user " + me + ": " + removed + " deleted");
            return new JSONObject().put("message", "success");
        });
        server.on("/video/app/user/like_list/", request -> list(liked(server, request), request));
        // a user's own videos, newest first (min_behot_time: older ones, max_behot_time: newer ones)
        server.on("/video/app/user/videolist/v2/", request -> {
            List<JSONObject> cells = new ArrayList<>();
            for (JSONObject video : store.findAll("videos", "user_id", request.param("to_user_id", ""))) {
                cells.add(row(store, video, video.optLong("publish_time")));
            }
            cells.sort(Comparator.comparingLong((JSONObject cell) -> cell.optLong("behot_time")).reversed());
            long newer = request.longParam("max_behot_time", 0);
            cells.removeIf(cell -> newer > 0 && cell.optLong("behot_time") <= newer);
            return list(cells, request, "min_behot_time");
        });
        // "my videos": the user deletes one of their own videos (the request goes to a host outside the session
        // cookie's domain and names its user)
        server.on("/ttdiscuss/v2/ugc_video/delete_video/", request -> {
            long me = request.longParam("user_id", me(server, request));
            String group = request.param("group_id", request.param("item_id", ""));
            int removed = me == 0 ? 0
                    : removeRows(store, "videos", row -> row.optLong("user_id") == me && group.equals(row.optString("group_id")));
            System.out.println("[server] user " + me + " deleted video " + group + ": " + (removed > 0));
            return new JSONObject().put("err_no", removed > 0 ? 0 : 1).put("message", removed > 0 ? "success" : "not your video");
        });
        server.on("/video/app/msg/list/v3/", request -> messages(server, request, false));
        server.on("/video/app/msg/notifications/v3/", request -> messages(server, request, true));
        server.on("/video/app/msg/counts/v3/", request -> {
            int comment = 0;
            int notification = 0;
            for (JSONObject message : mine(server, request)) {
                if (!message.optBoolean("read")) {
                    if (message.optInt("type") == SYSTEM_MESSAGE) {
                        notification++;
                    } else {
                        comment++;
                    }
                }
            }
            return new JSONObject().put("message", "success").put("data", new JSONObject()
                    .put("comment", comment).put("notification", notification).put("total", comment + notification));
        });
    }

    /** The signed-in user's id, or 0. */
    static long me(LocalServer server, Request request) {
        JSONObject user = AccountArea.signedIn(server, request);
        return user != null ? user.optLong("user_id") : 0;
    }

    /** The watched videos, the latest watched first, each a feed cell whose time is the watch. */
    static List<JSONObject> watched(Store store, long user) throws JSONException {
        List<JSONObject> cells = new ArrayList<>();
        for (JSONObject row : store.findAll("watch_history", "user_id", user)) {
            JSONObject video = store.find("videos", "group_id", row.opt("group_id"));
            if (video != null) {
                cells.add(0, row(store, video, row.optLong("time")));
            }
        }
        return cells;
    }

    /** The videos that the signed-in user dugg or liked (the video page's save, kept as repin) and did not take back,
     *  the latest first. */
    static List<JSONObject> liked(LocalServer server, Request request) throws JSONException {
        long me = me(server, request);
        List<JSONObject> cells = new ArrayList<>();
        for (JSONObject action : server.store.rows("item_actions")) {
            String name = action.optString("action");
            if (me == 0 || action.optLong("user_id") != me
                    || !java.util.Arrays.asList("digg", "like", "repin", "undigg", "unlike", "unrepin").contains(name)) {
                continue;
            }
            cells.removeIf(cell -> cell.optLong("group_id") == action.optLong("id"));
            JSONObject video = server.store.find("videos", "group_id", action.opt("id"));
            if (video != null && !name.startsWith("un")) {
                long time = action.optLong("timestamp", System.currentTimeMillis() / 1000);
                cells.add(0, row(server.store, video, time));
            }
        }
        return cells;
    }

    /** A video as the Mine lists' rows show it: the feed's cell with its cover at the left (the middle image), its
     *  time that of the list (the watch, the like, the publishing). */
    private static JSONObject row(Store store, JSONObject video, long time) throws JSONException {
        JSONObject cell = FeedArea.cell(store, video);
        JSONObject cover = cell.getJSONArray("large_image_list").getJSONObject(0);
        cell.remove("large_image_list");
        cell.remove("video_style");
        return cell.put("middle_image", cover).put("behot_time", time).put("cursor", time);
    }

    /** A page of a list of cells, newest first: max_behot_time asks for the ones older than it. */
    private static JSONObject list(List<JSONObject> cells, Request request) throws JSONException {
        return list(cells, request, "max_behot_time");
    }

    private static JSONObject list(List<JSONObject> cells, Request request, String olderThan) throws JSONException {
        long before = request.longParam(olderThan, 0);
        int count = (int) Math.max(1, request.longParam("count", 20));
        JSONArray data = new JSONArray();
        int left = 0;
        for (JSONObject cell : cells) {
            if (before <= 0 || cell.optLong("behot_time") < before) {
                if (data.length() < count) {
                    data.put(cell);
                } else {
                    left++;
                }
            }
        }
        return new JSONObject().put("message", "success").put("data", data).put("has_more", left > 0);
    }

    /** The signed-in user's messages, the newest first; none without a user. */
    private static List<JSONObject> mine(LocalServer server, Request request) {
        JSONObject user = AccountArea.signedIn(server, request);
        List<JSONObject> messages = user == null ? new ArrayList<>()
                : server.store.findAll("messages", "user_id", user.optLong("user_id"));
        messages.sort(Comparator.comparingLong((JSONObject message) -> message.optLong("create_time")).reversed());
        return messages;
    }

    /**
     * A page of the user's messages (system notifications, or the others), each marked read once listed:
     * min_cursor asks for the ones newer than it, max_cursor for older ones; the page's min_cursor is its newest.
     */
    private static JSONObject messages(LocalServer server, Request request, boolean system) throws JSONException {
        long newer = request.longParam("min_cursor", 0);
        long older = request.longParam("max_cursor", 0);
        int count = (int) Math.max(1, request.longParam("count", 10));
        JSONArray data = new JSONArray();
        boolean more = false;
        for (JSONObject message : mine(server, request)) {
            long cursor = message.optLong("create_time");
            if ((message.optInt("type") == SYSTEM_MESSAGE) != system || cursor <= newer || older > 0 && cursor >= older) {
                continue;
            }
            if (data.length() == count) {
                more = true;
                break;
            }
            message.put("read", true);
            data.put(item(server.store, message));
        }
        JSONObject page = new JSONObject().put("data", data).put("has_more", more);
        if (data.length() > 0) {
            page.put("min_cursor", data.getJSONObject(0).getLong("cursor"))
                    .put("max_cursor", data.getJSONObject(data.length() - 1).getLong("cursor"));
        }
        return new JSONObject().put("message", "success").put("data", page);
    }

    /** One message as NotificationMessage reads it: its sender and the video it is about. */
    private static JSONObject item(Store store, JSONObject message) throws JSONException {
        JSONObject item = new JSONObject().put("id", message.optLong("id")).put("msg_id", message.optLong("id"))
                .put("type", message.optInt("type")).put("create_time", message.optLong("create_time"))
                .put("cursor", message.optLong("create_time")).put("content", message.optString("content"))
                .put("count", 1);
        JSONObject from = store.find("users", "user_id", message.opt("from_user_id"));
        JSONObject sender = new JSONObject().put("user_id", message.optLong("from_user_id"))
                .put("name", from != null ? from.optString("name") : message.optString("from_name"));
        if (from != null) {
            sender.put("avatar_url", from.optString("avatar_url"));
        }
        item.put("user", new JSONArray().put(sender));
        JSONObject video = store.find("videos", "group_id", message.opt("group_id"));
        if (video != null) {
            item.put("group", new JSONObject().put("group_id", video.optLong("group_id")).put("item_id", video.optLong("group_id"))
                    .put("title", video.optString("title")).put("thumb_url", video.optString("cover_url")));
            item.put("open_url", "sslocal://detail?groupid=" + video.optLong("group_id"));
        }
        return item;
    }

    /** Removes the rows of the table that the test picks; tells how many went. */
    static int removeRows(Store store, String table, Predicate<JSONObject> which) {
        JSONArray rows = store.table(table);
        int removed = 0;
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (which.test(rows.optJSONObject(i))) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }
}
