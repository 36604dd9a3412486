// Part of the local server that stands in for the app's servers: what an offline download asks before the video's
// bytes, the play info of the video in the signed path form (/video/play/1/{user}/{ts}/{sign}/mp4/{video_id}) that
// the offline downloader (VideoPlayInfoFetcher) builds; the play info and the bytes are the detail page's
// (DetailArea).
package localserver;

final class OfflineArea {
    private OfflineArea() {
    }

    static void register(LocalServer server) {
        server.onPrefix("/video/play/1/", request -> {
            String videoId = request.path.substring(request.path.lastIndexOf('/') + 1);
            System.out.println("[server] offline download of video " + videoId);
            return DetailArea.playInfo(server.store, videoId);
        });
    }
}
