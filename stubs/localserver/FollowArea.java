// Part of the local server that stands in for the app's servers: following. The follows table holds who follows
// whom (user_id follows to_user_id, since time); follow and unfollow change it for the signed-in user (AccountArea's
// session). The accounts to follow are the authors of the store's videos, by the data file's categories; a user's
// page has the user's counts; the followed and following lists page as ConcernQueryObj reads them. The Follow tab's
// videos are FeedArea's stream of the category CATEGORY, whose videos are those of the accounts followed.
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FollowArea {
    /** The Follow tab's feed category (TabFollowBottomFragment). */
    static final String CATEGORY = "subv_user_follow";
    private static final int PAGE = 20;

    private FollowArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        server.on("/vapp/user/follow_category/v1/", r -> {
            JSONArray categories = new JSONArray();
            for (JSONObject row : store.rows("categories")) {
                categories.put(new JSONObject().put("category", row.optString("category")).put("name", row.optString("name")));
            }
            return new JSONObject().put("base_resp", success()).put("categories", categories);
        });
        // the authors of the category's videos but the signed-in user, paged by offset
        server.on("/vapp/user/followrecommend/v1/", r -> {
            long me = me(server, r);
            JSONObject answer = page(store, me, authors(store, r.param("follow_category", FeedArea.ALL), me), r);
            return answer.put("base_resp", success()).put("has_follow", !followed(store, me).isEmpty());
        });
        // the signed-in user's follows, the latest first (no one signed in follows no one)
        server.on("/video/app/user/followlist/v2/", r -> {
            long me = me(server, r);
            List<Long> followed = followed(store, me);
            return page(store, me, followed, r).put("message", "success").put("has_follow", !followed.isEmpty());
        });
        // a user's follows and followers, paged by cursor (the position of the last one listed)
        server.on("/video/app/user/following/", r -> byCursor(store, me(server, r), followed(store, r.longParam("to_user_id", 0)), r));
        server.on("/video/app/user/followers/", r -> byCursor(store, me(server, r), followers(store, r.longParam("to_user_id", 0)), r));
        server.on("/video/app/user/follow/v2/", r -> follow(server, r, true));
        server.on("/video/app/user/unfollow/v2/", r -> follow(server, r, false));
        // a user's page: the user's counts, and the one tab of videos
        server.on("/video/app/user/home/v4/", r -> {
            JSONObject user = store.find("users", "user_id", r.longParam("to_user_id", 0));
            return user == null ? new JSONObject().put("message", "error")
                    : new JSONObject().put("message", "success").put("user_info", account(store, user, me(server, r)))
                    .put("tab_list", new JSONArray().put("video"));
        });
    }

    /** The ids of the accounts that the signed-in user of the request follows. */
    static Set<Long> followedBy(LocalServer server, Request request) {
        return new TreeSet<>(followed(server.store, me(server, request)));
    }

    private static long me(LocalServer server, Request request) {
        JSONObject user = AccountArea.signedIn(server, request);
        return user == null ? 0 : user.optLong("user_id");
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("status_code", 0).put("status_message", "success");
    }

    /** Whom the user follows, the latest follow first. */
    private static List<Long> followed(Store store, long user) {
        return related(store, "user_id", user, "to_user_id");
    }

    /** Who follows the user, the latest first. */
    private static List<Long> followers(Store store, long user) {
        return related(store, "to_user_id", user, "user_id");
    }

    private static List<Long> related(Store store, String field, long user, String other) {
        List<JSONObject> rows = store.findAll("follows", field, user);
        Collections.reverse(rows);
        rows.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        List<Long> ids = new ArrayList<>();
        rows.forEach(row -> ids.add(row.optLong(other)));
        return ids;
    }

    private static boolean follows(Store store, long user, long other) {
        return user != 0 && followed(store, user).contains(other);
    }

    /** The users with a video in the category (any category for the one of all videos), but the given one. */
    private static List<Long> authors(Store store, String category, long but) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject user : store.rows("users")) {
            long id = user.optLong("user_id");
            for (JSONObject video : store.findAll("videos", "user_id", id)) {
                if (id != but && !ids.contains(id) && (FeedArea.ALL.equals(category) || category.equals(video.optString("category")))) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /** An account as PgcUser.extractFromMediaInfoJson reads it; follow: whether the viewer follows it. */
    private static JSONObject account(Store store, JSONObject user, long viewer) throws JSONException {
        long id = user.optLong("user_id");
        long plays = 0;
        long likes = 0;
        JSONObject last = null;
        List<JSONObject> videos = store.findAll("videos", "user_id", id);
        for (JSONObject video : videos) {
            plays += video.optLong("play_count");
            likes += video.optLong("digg_count");
            last = last == null || video.optLong("publish_time") > last.optLong("publish_time") ? video : last;
        }
        return new JSONObject().put("user_id", id).put("name", user.optString("name"))
                .put("avatar_url", user.optString("avatar_url")).put("description", user.optString("description"))
                .put("followers_count", followers(store, id).size()).put("following_count", followed(store, id).size())
                .put("video_total_count", videos.size()).put("video_total_play_count", plays)
                .put("video_total_like_count", likes).put("follow", follows(store, viewer, id) ? 1 : 0)
                .put("last_title", last == null ? "" : last.optString("title"));
    }

    private static JSONArray accounts(Store store, List<Long> ids, long viewer) throws JSONException {
        JSONArray data = new JSONArray();
        for (long id : ids) {
            JSONObject user = store.find("users", "user_id", id);
            if (user != null) {
                data.put(account(store, user, viewer));
            }
        }
        return data;
    }

    /** One page from the offset; total_number is the number of accounts on it, as ConcernQueryObj reads it. */
    private static JSONObject page(Store store, long viewer, List<Long> ids, Request r) throws JSONException {
        int from = (int) Math.min(Math.max(0, r.longParam("offset", 0)), ids.size());
        JSONArray data = accounts(store, ids.subList(from, Math.min(ids.size(), from + PAGE)), viewer);
        return new JSONObject().put("data", data).put("total_number", data.length())
                .put("has_more", from + data.length() < ids.size());
    }

    private static JSONObject byCursor(Store store, long viewer, List<Long> ids, Request r) throws JSONException {
        int from = (int) Math.min(Math.max(0, r.longParam("cursor", 0)), ids.size());
        JSONArray data = accounts(store, ids.subList(from, Math.min(ids.size(), from + PAGE)), viewer);
        for (int i = 0; i < data.length(); i++) {
            data.getJSONObject(i).put("cursor", from + i + 1);
        }
        return new JSONObject().put("message", "success").put("data", data).put("total_number", data.length())
                .put("has_more", from + data.length() < ids.size());
    }

    /**
     * Follows (or unfollows) the account to_user_id for the signed-in user. Status 0 is done; with no one signed
     * in nothing is stored and status 2 asks the app to have the person log in to follow.
     */
    private static JSONObject follow(LocalServer server, Request r, boolean follow) throws JSONException {
        Store store = server.store;
        long me = me(server, r);
        long to = r.longParam("to_user_id", r.longParam("account_id", 0));
        if (me == 0) {
            return new JSONObject().put("status", 2).put("message", "Please log in to follow");
        }
        if (to == me || store.find("users", "user_id", to) == null) {
            return new JSONObject().put("status", 1).put("message", "No such account");
        }
        JSONArray rows = store.table("follows");
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.getJSONObject(i).optLong("user_id") == me && rows.getJSONObject(i).optLong("to_user_id") == to) {
                rows.remove(i);
            }
        }
        if (follow) {
            store.add("follows", new JSONObject().put("user_id", me).put("to_user_id", to)
                    .put("time", System.currentTimeMillis() / 1000));
        }
        System.out.println("[server] user " + me + (follow ? " follows " : " unfollows ") + to);
        JSONObject answer = new JSONObject().put("status", 0).put("message", "success");
        if (follow && "1".equals(r.param("need_user_recommend"))) {
            List<Long> others = authors(store, FeedArea.ALL, me);
            others.removeAll(followed(store, me));
            answer.put("recommend_users", accounts(store, others, me));
        }
        return answer;
    }
}
