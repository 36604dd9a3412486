// Part of the local server that stands in for the app's servers: search. The hot words and suggestions, the search
// page that the app's web view shows (its start page with the hot words and the searches made on this device, which
// it can clear, and the results: the stored videos and users whose title or name holds every word, each a link that
// the app opens), and the signed-in user's search within their history and liked videos (MineArea's lists).
package localserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchArea {
    private static final int HOT_WORDS = 6;

    private SearchArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // what the typed text may be completing: the titles and names that hold it
        server.on("/2/article/search_sug/", request -> {
            JSONArray data = new JSONArray();
            for (String found : matches(store, request.param("keyword", ""))) {
                data.put(new JSONObject().put("keyword", found));
            }
            return new JSONObject().put("message", "success").put("data", data);
        });
        // the hot words over the Home tab's list: the tip is the first of them
        server.on("/video/app/search/homepage_sug/", request -> {
            JSONArray data = new JSONArray();
            for (String word : hotWords(store)) {
                data.put(new JSONObject().put("word", word).put("key", word));
            }
            return new JSONObject().put("message", "success").put("data", data)
                    .put("default_search_word", data.length() > 0 ? data.getJSONObject(0).getString("word") : "");
        });
        server.on("/video/app/search/initial_page/", request -> startPage(server, request));
        server.on("/video/app/search/search/", request -> results(server, request));
        // the words searched in one's own history and likes, newest first
        server.on("/video/app/search/histlikedigg_initial/", request -> {
            JSONArray words = new JSONArray();
            for (String word : searched(store, "user_id", MineArea.me(server, request), "mine_searches")) {
                words.put(word);
            }
            return new JSONObject().put("message", "success").put("data", new JSONObject().put("hist_word_list", words));
        });
        server.on("/video/app/search/suggest/remove_word/", request -> {
            long me = MineArea.me(server, request);
            String word = request.param("word", "");
            MineArea.removeRows(store, "mine_searches", row -> row.optLong("user_id") == me && word.equals(row.optString("keyword")));
            return new JSONObject().put("message", "success");
        });
        // a search within the watched (videohistory) or liked (videolike) videos, by title; the results show as the
        // feed's cells (the page lists them with the feed's adapter)
        server.on("/video/app/search/histlikedigg/", request -> {
            long me = MineArea.me(server, request);
            String keyword = request.param("keyword", "").trim();
            if (!keyword.isEmpty() && me != 0) {
                store.add("mine_searches", new JSONObject().put("user_id", me).put("keyword", keyword)
                        .put("time", System.currentTimeMillis()));
            }
            List<JSONObject> cells = new ArrayList<>();
            for (JSONObject cell : "videolike".equals(request.param("search_type"))
                    ? MineArea.liked(server, request) : MineArea.watched(store, me)) {
                if (holdsAll(cell.optString("title"), keyword)) {
                    cells.add(FeedArea.cell(store, store.find("videos", "group_id", cell.opt("group_id")))
                            .put("behot_time", cell.optLong("behot_time")).put("cursor", cell.optLong("cursor")));
                }
            }
            int offset = (int) request.longParam("offset", 0);
            int count = (int) Math.max(1, request.longParam("count", 20));
            JSONArray data = new JSONArray();
            for (int i = offset; i < cells.size() && i < offset + count; i++) {
                data.put(cells.get(i));
            }
            return new JSONObject().put("message", "success").put("data", data)
                    .put("has_more", offset + count < cells.size()).put("total_number", cells.size());
        });
    }

    /** The most searched words first, then the data file's hot_words not yet among them. */
    static List<String> hotWords(Store store) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject row : store.rows("searches")) {
            counts.merge(row.optString("keyword"), 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        for (JSONObject row : store.rows("hot_words")) {
            if (!words.contains(row.optString("word"))) {
                words.add(row.optString("word"));
            }
        }
        return words.subList(0, Math.min(HOT_WORDS, words.size()));
    }

    /** The start page: the hot words and this device's searches, each a search; the history can be cleared. */
    private static LocalServer.Reply startPage(LocalServer server, Request request) throws JSONException {
        String device = request.param("device_id", "");
        if ("1".equals(request.param("clear_history"))) {
            int removed = MineArea.removeRows(server.store, "searches", row -> device.equals(row.optString("device_id")));
            System.out.println("[server] search history of device " + device + " cleared: " + removed);
        }
        StringBuilder html = new StringBuilder("<html><head><title>Search</title></head><body><h3>Hot searches</h3><ul>");
        for (String word : hotWords(server.store)) {
            html.append("<li>").append(link(searchUrl(word, "hot", device), word)).append("</li>");
        }
        html.append("</ul>");
        List<String> history = searched(server.store, "device_id", device, "searches");
        if (!history.isEmpty()) {
            html.append("<h3>Search history</h3><ul>");
            for (String word : history) {
                html.append("<li>").append(link(searchUrl(word, "history", device), word)).append("</li>");
            }
            html.append("</ul>").append(link("/video/app/search/initial_page/?clear_history=1&device_id=" + device, "Clear history"));
        }
        return page(html.append("</body></html>"));
    }

    /** The results of a search (kept in this device's history): the videos, then the users. */
    private static LocalServer.Reply results(LocalServer server, Request request) throws JSONException {
        Store store = server.store;
        String keyword = request.param("keyword", "").trim();
        if (!keyword.isEmpty()) {
            store.add("searches", new JSONObject().put("device_id", request.param("device_id", "")).put("keyword", keyword)
                    .put("time", System.currentTimeMillis()));
        }
        // research(keyword[, type]): what the app calls for a search typed on this page; it loads that word's results
        // as the first search did (this page's address with the keyword in place)
        StringBuilder html = new StringBuilder("<html><head><title>").append(escape(keyword)).append("</title><script>"
                + "function research(keyword) { location.search = location.search.replace(/([?&]keyword=)[^&]*/,"
                + " '$1' + encodeURIComponent(keyword)); }</script></head><body>");
        int found = 0;
        for (JSONObject video : store.rows("videos")) {
            if (holdsAll(video.optString("title"), keyword)) {
                JSONObject author = store.find("users", "user_id", video.opt("user_id"));
                html.append("<div>").append(link("sslocal://detail?groupid=" + video.optLong("group_id"), video.optString("title")))
                        .append(" <span>").append(escape(author != null ? author.optString("name") : ""))
                        .append(" · ").append(video.optLong("play_count")).append(" plays</span></div>");
                found++;
            }
        }
        for (JSONObject user : store.rows("users")) {
            if (holdsAll(user.optString("name"), keyword)) {
                html.append("<div>").append(link("sslocal://profile?uid=" + user.optLong("user_id"), user.optString("name")))
                        .append(" <span>").append(escape(user.optString("description"))).append("</span></div>");
                found++;
            }
        }
        if (found == 0) {
            html.append("<p>No results for ").append(escape(keyword)).append("</p>");
        }
        System.out.println("[server] search \"" + keyword + "\": " + found + " results");
        return page(html.append("</body></html>"));
    }

    /** The distinct video titles and user names that hold every word of the typed text. */
    private static List<String> matches(Store store, String text) {
        List<String> out = new ArrayList<>();
        for (String table : new String[]{"videos", "users"}) {
            for (JSONObject row : store.rows(table)) {
                String value = row.optString(table.equals("videos") ? "title" : "name");
                if (!out.contains(value) && holdsAll(value, text)) {
                    out.add(value);
                }
            }
        }
        return out;
    }

    /** Whether the text holds every word of the query (letter case aside); an empty query matches nothing. */
    static boolean holdsAll(String text, String query) {
        String words = query.trim().toLowerCase(Locale.ROOT);
        if (words.isEmpty()) {
            return false;
        }
        for (String word : words.split("\\s+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The distinct words of the searcher (the rows whose field holds the value) in the table, newest first. */
    private static List<String> searched(Store store, String field, Object value, String table) {
        List<String> words = new ArrayList<>();
        List<JSONObject> rows = store.findAll(table, field, value);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (!words.contains(rows.get(i).optString("keyword"))) {
                words.add(rows.get(i).optString("keyword"));
            }
        }
        return words;
    }

    /** A search from the start page, for the same device. */
    private static String searchUrl(String word, String from, String device) {
        return "/video/app/search/search/?from=" + from + "&keyword=" + URLEncoder.encode(word, StandardCharsets.UTF_8)
                + "&device_id=" + device;
    }

    private static String link(String href, String text) {
        return "<a href=\"" + escape(href) + "\">" + escape(text) + "</a>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static LocalServer.Reply page(StringBuilder html) {
        return new LocalServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
