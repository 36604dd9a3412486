// Part of the local server that stands in for the app's servers: the settings page's server side. The video
// settings (the data file's "video_settings" row, as the base64 protobuf that VideoSettingsManager reads: danmaku
// switch, red packet, upload and OCR switches) and the user's own settings that the app posts (kept in
// "user_settings").
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

import org.json.JSONObject;

final class SettingsArea {
    private SettingsArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        server.on("/vapp/settings/v1/", request -> videoSettings(first(store, "video_settings")));
        // settings: a JSON object of the changed items (night_mode, apn_notify, font_size, ...), merged into the row
        server.on("/service/settings/user/", request -> {
            JSONObject posted = new JSONObject(request.param("settings", "{}"));
            JSONObject row = first(store, "user_settings");
            for (Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Store.put(row, key, posted.get(key));
            }
            System.out.println("[server] user settings now " + row);
            return new JSONObject().put("message", "success");
        });
    }

    private static JSONObject first(Store store, String table) {
        return store.rows(table).isEmpty() ? store.add(table, new JSONObject()) : store.rows(table).get(0);
    }

    /** VideoSettings: 1 base response (empty: success), 2 user settings (2 OCR, 3 upload disabled),
     *  3 danmaku settings (1 enabled: 0 default, 1 open, 2 close; 4 sending disabled), 4 red packet (1 has, 2 url). */
    private static String videoSettings(JSONObject row) {
        ByteArrayOutputStream user = new ByteArrayOutputStream();
        varintField(user, 2, row.optBoolean("ocr_enabled") ? 1 : 0);
        varintField(user, 3, row.optBoolean("ugc_upload_disabled") ? 1 : 0);
        ByteArrayOutputStream danmaku = new ByteArrayOutputStream();
        varintField(danmaku, 1, row.optInt("danmaku_enabled"));
        varintField(danmaku, 4, row.optBoolean("send_danmaku_disabled") ? 1 : 0);
        ByteArrayOutputStream redPack = new ByteArrayOutputStream();
        varintField(redPack, 1, row.optBoolean("has_red_pack") ? 1 : 0);
        FeedArea.field(redPack, 2, row.optString("red_pack_url").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FeedArea.field(out, 1, new byte[0]);
        FeedArea.field(out, 2, user.toByteArray());
        FeedArea.field(out, 3, danmaku.toByteArray());
        FeedArea.field(out, 4, redPack.toByteArray());
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void varintField(ByteArrayOutputStream out, int number, long value) {
        FeedArea.varint(out, number << 3);
        FeedArea.varint(out, value);
    }
}
