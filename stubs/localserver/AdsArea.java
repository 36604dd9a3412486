// Part of the local server that stands in for the app's servers: the ad service, a plain stand-in. Its ads are
// the data file's "ads" table (none when it holds none): a row that names a feed category is an ad cell of that
// feed, any other a splash ad; the ad's picture and the file an app ad downloads are made from its row.
package localserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdsArea {
    private AdsArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        server.on("/service/16/app_ad/", request -> splash(store));
        server.onPrefix("/ad/", request -> file(store, request));
    }

    /** The splash ads: each such row of the ads table as the splash page reads it (SplashAd.extractFields). */
    private static JSONObject splash(Store store) {
        JSONArray splash = new JSONArray();
        for (JSONObject row : store.rows("ads")) {
            if (row.has("category")) {
                continue;
            }
            JSONObject ad = new JSONObject();
            Store.put(ad, "id", row.optLong("ad_id"));
            for (String key : new String[]{"type", "web_url", "web_title", "open_url", "download_url", "package",
                    "app_name", "log_extra", "display_time", "skip_mode", "button_style", "expire_seconds", "show_interval",
                    "dismiss_interval"}) {
                if (row.has(key)) {
                    Store.put(ad, key, row.opt(key));
                }
            }
            Store.put(ad, "splash_type", 0);
            Store.put(ad, "predownload_wifi_only", 0);
            JSONObject image = new JSONObject();
            Store.put(image, "url", row.optString("image_url"));
            Store.put(image, "width", row.optInt("width", 720));
            Store.put(image, "height", row.optInt("height", 1280));
            Store.put(ad, "image_info", image);
            splash.put(ad);
        }
        JSONObject data = new JSONObject();
        Store.put(data, "splash", splash);
        JSONObject answer = new JSONObject();
        Store.put(answer, "message", "success");
        Store.put(answer, "data", data);
        return answer;
    }

    /**
     * The feed ads of a category (ads rows that name it) on its newest page, each after the page's first video: an
     * app ad cell (cell type 10, CellRef.extractAppAd, AppAd.extractFields) with its picture, title and download.
     */
    static void feedAds(Store store, String category, JSONArray page) throws JSONException {
        if (page == null || page.length() == 0) {
            return;
        }
        long after = new JSONObject(page.getJSONObject(0).getString("content")).optLong("behot_time");
        for (JSONObject row : store.findAll("ads", "category", category)) {
            JSONObject cell = new JSONObject().put("cell_type", 10).put("display_type", 2).put("id", row.optLong("ad_id"))
                    .put("behot_time", after - 1).put("image", new JSONObject().put("url", row.optString("image_url"))
                            .put("width", row.optInt("width", 640)).put("height", row.optInt("height", 360)));
            for (String key : new String[]{"type", "title", "source", "description", "label", "app_name", "package",
                    "download_url", "button_text", "web_url", "web_title", "open_url", "log_extra"}) {
                if (row.has(key)) {
                    cell.put(key, row.opt(key));
                }
            }
            JSONArray cells = new JSONArray().put(page.get(0)).put(new JSONObject().put("content", cell.toString()));
            for (int i = 1; i < page.length(); i++) {
                cells.put(page.get(i));
            }
            for (int i = 0; i < cells.length(); i++) {
                page.put(i, cells.get(i));
            }
        }
    }

    /** An ad's picture (a plain one of its size) or its app's download (size bytes), by the row that names the path. */
    private static Object file(Store store, Request request) throws Exception {
        for (JSONObject row : store.rows("ads")) {
            if (request.path.equals(path(row.optString("image_url")))) {
                BufferedImage image = new BufferedImage(row.optInt("width", 720), row.optInt("height", 1280),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((row.optLong("ad_id") % 12) / 12f, 0.5f, 0.9f)));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new LocalServer.Reply(200, "image/png", out.toByteArray());
            }
            if (request.path.equals(path(row.optString("download_url")))) {
                System.out.println("[server] app ad " + row.optLong("ad_id") + " downloaded");
                return new LocalServer.Reply(200, "application/vnd.android.package-archive",
                        new byte[row.optInt("download_size", 1 << 20)]);
            }
        }
        return new LocalServer.Reply(404, "text/plain", new byte[0]);
    }

    private static String path(String url) {
        try {
            return url.isEmpty() ? null : new URI(url).getRawPath();
        } catch (Exception e) {
            return null;
        }
    }
}
