// Part of the local server that stands in for the app's servers: the Home feed. The category list (the data
// file's categories, as the protobuf message that VideoCategoryManager parses) and the video stream of a category
// (the store's videos, newest first, paged by behot time: publish_time), with the fields that ArticleQueryThread,
// CellRef.extractArticle and Article's JSON keys read.
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedArea {
    /** The category that holds every video. */
    static final String ALL = "video_new";
    /** Channel.type of a video category (CategoryItem.isValid). */
    private static final int VIDEO_CATEGORY = 4;
    /** CellRef.videoStyle whose cell plays in the list with the title on the cover (VideoTemplate). */
    private static final int TITLE_IN_COVER = 3;

    private FeedArea() {
    }

    static void register(LocalServer server) {
        server.on("/video_api/get_category/v2/", request -> categories(server.store));
        server.on("/video/app/stream/v47/", request -> stream(server.store, request, FollowArea.followedBy(server, request)));
    }

    /** GetCategoryV2Response: field 1 repeated Channel (1 name, 2 category, 3 type). */
    private static LocalServer.Reply categories(Store store) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (JSONObject row : store.rows("categories")) {
            ByteArrayOutputStream channel = new ByteArrayOutputStream();
            field(channel, 1, row.optString("name").getBytes(StandardCharsets.UTF_8));
            field(channel, 2, row.optString("category").getBytes(StandardCharsets.UTF_8));
            varint(channel, 3 << 3);
            varint(channel, VIDEO_CATEGORY);
            field(out, 1, channel.toByteArray());
        }
        return new LocalServer.Reply(200, "application/x-protobuf", out.toByteArray());
    }

    /** A length-delimited field of a protocol buffer (also SettingsArea's). */
    static void field(ByteArrayOutputStream out, int number, byte[] value) {
        varint(out, number << 3 | 2);
        varint(out, value.length);
        out.write(value, 0, value.length);
    }

    static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    /**
     * The category's videos (the Follow tab's: those of the accounts followed) newest first: without a cursor the
     * newest page; max_behot_time (pull to refresh) asks for newer ones, min_behot_time (load more) for older ones.
     * has_more tells whether older ones remain; on a refresh, whether newer ones remain beyond the page (the app then
     * drops the ones it holds, as the page does not reach them).
     */
    private static JSONObject stream(Store store, Request request, java.util.Set<Long> followed) throws JSONException {
        String category = request.param("category", ALL);
        long newerThan = request.longParam("max_behot_time", 0);
        long olderThan = request.longParam("min_behot_time", 0);
        // the Short videos tab's category lists the little videos, which no other category lists
        boolean little = LittleVideoArea.CATEGORY.equals(category);
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : store.rows("videos")) {
            if (video.optBoolean("little_video") ? little : !little && (ALL.equals(category) || category.equals(video.optString("category"))
                    || FollowArea.CATEGORY.equals(category) && followed.contains(video.optLong("user_id")))) {
                videos.add(video);
            }
        }
        videos.sort(Comparator.comparingLong((JSONObject video) -> video.optLong("publish_time")).reversed());
        int count = (int) Math.max(1, request.longParam("count", 20));
        JSONArray data = new JSONArray();
        long last = 0;
        int newer = 0;
        for (JSONObject video : videos) {
            long time = video.optLong("publish_time");
            newer += newerThan > 0 && time > newerThan ? 1 : 0;
            if (data.length() < count && (newerThan <= 0 || time > newerThan) && (olderThan <= 0 || time < olderThan)) {
                data.put(new JSONObject().put("content", (little ? LittleVideoArea.cell(store, video, request) : cell(store, video)).toString()));
                last = time;
            }
        }
        boolean more = newerThan > 0 ? newer > data.length() : data.length() > 0 && videos.get(videos.size() - 1).optLong("publish_time") < last;
        AdsArea.feedAds(store, category, olderThan <= 0 ? data : null);
        return new JSONObject().put("message", "success").put("data", data).put("has_more", more);
    }

    /** One feed cell: a video article (cell type 0) with its cover, counts and author. */
    static JSONObject cell(Store store, JSONObject video) throws JSONException {
        long groupId = video.optLong("group_id");
        JSONObject cell = new JSONObject()
                .put("cell_type", 0)
                .put("behot_time", video.optLong("publish_time"))
                .put("video_style", TITLE_IN_COVER)
                .put("group_id", groupId)
                .put("item_id", groupId)
                .put("title", video.optString("title"))
                .put("share_url", video.optString("share_url"))
                .put("danmaku_count", store.findAll("danmaku", "group_id", groupId).size())
                .put("abstract", video.optString("description"))
                .put("publish_time", video.optLong("publish_time"))
                .put("has_video", true)
                // the video flag of the group (0x40), by which a tap opens the video page
                .put("group_flags", 64)
                .put("video_id", String.valueOf(groupId))
                .put("video_duration", video.optInt("duration"))
                .put("comment_count", store.findAll("comments", "group_id", groupId).size())
                .put("digg_count", video.optInt("digg_count"))
                .put("bury_count", video.optInt("bury_count"))
                // direct_play: the video page that a tap on the cell opens starts the video
                .put("video_detail_info", new JSONObject().put("video_watch_count", video.optInt("play_count")).put("direct_play", 1))
                // The list lays the cover out at its own ratio; the data file gives none, so 16:9.
                .put("large_image_list", new JSONArray().put(new JSONObject()
                        .put("url", video.optString("cover_url")).put("width", 640).put("height", 360)));
        JSONObject user = store.find("users", "user_id", video.opt("user_id"));
        if (user != null) {
            cell.put("user_info", new JSONObject().put("user_id", user.optLong("user_id"))
                    .put("name", user.optString("name")).put("avatar_url", user.optString("avatar_url"))
                    .put("description", user.optString("description")));
        }
        return cell;
    }
}
