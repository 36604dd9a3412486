// Part of the local server that stands in for the app's servers: a signed-in user's video upload. The title check,
// the cover picture (kept in the photos table and served where AccountArea serves pictures), the upload address of
// a new video (a row of the uploads table), the video's bytes sent to that address in slices (each with its
// Content-Range, stored in a file of this server's own folder), the publishing, which makes the upload a row of the
// videos table as the data file has them (so the feed, my videos and the user's page list it, and its play_url plays
// its file through DetailArea). Deleting one's video is MineArea's.
package localserver;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadArea {
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    private UploadArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        File folder = new File(System.getProperty("java.io.tmpdir"), "localserver-uploads-" + store.newId());
        // status 1 asks the user to confirm the title (another video has it), 2 takes it
        server.on("/ttdiscuss/v2/ugc_video/check_title/", r -> {
            if (AccountArea.signedIn(server, r) == null) {
                return answer(1, "Please log in first");
            }
            boolean taken = store.find("videos", "title", r.param("title", "").trim()) != null;
            return answer(0, "success").put("status", taken ? 1 : 2)
                    .put("status_tips", taken ? "A video with this title exists already. Publish it anyway?" : "");
        });
        server.on("/ttdiscuss/v1/upload/image/", r -> {
            byte[] image = r.files.get("image");
            if (AccountArea.signedIn(server, r) == null || image == null || image.length == 0) {
                return answer(1, image == null || image.length == 0 ? "No picture was sent" : "Please log in first");
            }
            long id = store.newId();
            store.add("photos", new JSONObject().put("id", id).put("data", Base64.getEncoder().encodeToString(image)));
            return answer(0, "success").put("url", "http://p0.image-cdn.example/user/photo/" + id);
        });
        server.on("/ttdiscuss/v2/ugc_video/upload_video_url/", r -> {
            JSONObject user = AccountArea.signedIn(server, r);
            if (user == null) {
                return answer(1, "Please log in first");
            }
            long id = store.newId();
            folder.mkdirs();
            File file = new File(folder, id + ".mp4");
            store.add("uploads", new JSONObject().put("video_id", String.valueOf(id)).put("user_id", user.opt("user_id"))
                    .put("file", file.getPath()).put("size", 0).put("complete", false));
            return answer(0, "success").put("upload_url", "http://upload.example/video/upload/" + id);
        });
        // one slice of a video's bytes: the slices come in order, the last one completes the upload; a slice sent
        // again (its answer lost, or the upload retried from its start) takes the place of the one before
        server.onPrefix("/video/upload/", r -> {
            JSONObject upload = store.find("uploads", "video_id", r.path.substring("/video/upload/".length()));
            Matcher range = RANGE.matcher(String.valueOf(r.header("Content-Range")));
            byte[] bytes = r.files.get("file");
            if (upload == null || upload.optBoolean("complete") || bytes == null || !range.matches()
                    || Long.parseLong(range.group(1)) > upload.optLong("size")
                    || Long.parseLong(range.group(2)) - Long.parseLong(range.group(1)) + 1 != bytes.length) {
                return answer(2, "This upload takes no such slice");
            }
            try (RandomAccessFile file = new RandomAccessFile(upload.getString("file"), "rw")) {
                file.seek(Long.parseLong(range.group(1)));
                file.write(bytes);
            }
            long size = Long.parseLong(range.group(1)) + bytes.length;
            upload.put("size", size).put("complete", size == Long.parseLong(range.group(3)));
            return answer(0, "success").put("video_id", upload.getString("video_id"));
        });
        server.on("/ttdiscuss/v2/ugc_video/publish_video/", r -> {
            JSONObject user = AccountArea.signedIn(server, r);
            JSONObject upload = store.find("uploads", "video_id", r.param("video_id", "-"));
            // a recorded video may go without a title (the app asks none for it)
            String title = r.param("title", "").trim();
            if (user == null || upload == null || upload.optLong("user_id") != user.optLong("user_id")
                    || !upload.optBoolean("complete")) {
                return answer(1, user == null ? "Please log in first" : "No uploaded video has this id");
            }
            long groupId = store.newId();
            store.add("videos", new JSONObject().put("group_id", groupId).put("title", title)
                    .put("user_id", user.opt("user_id")).put("category", FeedArea.ALL)
                    .put("duration", (r.longParam("video_duration", 0) + 500) / 1000)
                    .put("play_count", 0).put("digg_count", 0).put("bury_count", 0).put("comment_count", 0)
                    .put("description", "").put("cover_url", r.param("thumb_uri", ""))
                    .put("play_url", "http://video-api.example/video/play/" + groupId + ".mp4")
                    .put("video_file", upload.getString("file")).put("publish_time", System.currentTimeMillis() / 1000));
            store.remove("uploads", "video_id", upload.getString("video_id"));
            System.out.println("[server] user " + user.opt("user_id") + " published video " + groupId + ": " + title);
            return answer(0, "success").put("group_id", groupId).put("item_id", groupId);
        });
    }

    private static JSONObject answer(int errNo, String message) throws JSONException {
        return new JSONObject().put("err_no", errNo).put("message", message);
    }
}
