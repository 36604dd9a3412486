// Part of the local server that stands in for the app's servers: what the in-app browser and the pages that links
// open ask. A web page of the app's hosts (*.example) is a row of the data file's "pages" table (url, title, text),
// served as a plain page; the browser's JS bridge asks which calls a page may make beyond the public ones (the
// "js_sdk" table: host, calls); a hashtag's page lists the videos that carry its hashtag_id.
package localserver;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LinksArea {
    private LinksArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        server.on("/client_auth/js_sdk/config/v1/", request -> jsConfig(store, request));
        server.on("/video/app/hashtag/stream/", request -> hashtag(store, request));
        // the other paths of every host: a page of the data file, else not found
        server.onPrefix("/", request -> page(store, request));
    }

    private static Object page(Store store, Request request) {
        for (JSONObject row : store.rows("pages")) {
            URI url = URI.create(row.optString("url"));
            if (request.path.equals(url.getRawPath()) && (request.host.isEmpty() || request.host.equals(url.getHost()))) {
                String html = "<html><head><title>" + escape(row.optString("title")) + "</title></head><body><h1>"
                        + escape(row.optString("title")) + "</h1><p>" + escape(row.optString("text")) + "</p></body></html>";
                return new LocalServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new LocalServer.Reply(404, "application/json",
                "{\"message\":\"error\",\"data\":{\"description\":\"no such path\"}}".getBytes(StandardCharsets.UTF_8));
    }

    /** The calls that the page's host may make (its js_sdk row), none for other hosts. */
    private static JSONObject jsConfig(Store store, Request request) {
        String host = URI.create(request.param("url", "")).getHost();
        JSONObject row = host == null ? null : store.find("js_sdk", "host", host);
        JSONObject data = new JSONObject();
        Store.put(data, "call", row != null && row.optJSONArray("calls") != null ? row.optJSONArray("calls") : new JSONArray());
        JSONObject answer = new JSONObject();
        Store.put(answer, "message", "success");
        Store.put(answer, "data", data);
        return answer;
    }

    /**
     * The hashtag's videos (tag_id, as the hashtag page sends its id) newest first, as the Home feed's cells; paged by
     * publish time as the feed is: min_behot_time asks for older ones, max_behot_time for newer ones.
     */
    private static JSONObject hashtag(Store store, Request request) throws Exception {
        long newerThan = request.longParam("max_behot_time", 0);
        long olderThan = request.longParam("min_behot_time", 0);
        List<JSONObject> videos = store.findAll("videos", "hashtag_id", request.longParam("tag_id", -1));
        videos.sort(Comparator.comparingLong((JSONObject video) -> video.optLong("publish_time")).reversed());
        JSONArray data = new JSONArray();
        long count = Math.max(1, request.longParam("count", 20));
        boolean more = false;
        for (JSONObject video : videos) {
            long time = video.optLong("publish_time");
            if ((newerThan <= 0 || time > newerThan) && (olderThan <= 0 || time < olderThan)) {
                if (data.length() == count) {
                    more = true;
                    break;
                }
                // each cell as it is: the app unwraps a cell's "content" on the stream path alone (RequestValidator.isTtnetUrl)
                data.put(FeedArea.cell(store, video));
            }
        }
        return new JSONObject().put("message", "success").put("data", data).put("has_more", more);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
