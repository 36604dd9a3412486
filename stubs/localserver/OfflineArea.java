// Part of the local server that stands in for the app's servers: what an offline download asks before the video's
// bytes, the play info of the video in the signed path form (/video/play/1/{user}/{ts}/{sign}/mp4/{video_id}) that
// the offline downloader (VideoPlayInfoFetcher) builds. The bytes are the video's play_url, served with the detail
// page's.
package localserver;

import java.io.File;

import org.json.JSONObject;

final class OfflineArea {
    private OfflineArea() {
    }

    static void register(LocalServer server) {
        server.onPrefix("/video/play/1/", request -> {
            String videoId = request.path.substring(request.path.lastIndexOf('/') + 1);
            System.out.println("[server] offline download asks for video " + videoId);
            return playInfo(server.store, videoId);
        });
    }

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
}
