// Part of the local server that stands in for the app's servers: what the start asks before anything else,
// the device registration of the log host and the app settings.
package localserver;

import org.json.JSONObject;

final class StartArea {
    private StartArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // the device's ids, kept per openudid so that a device asking again gets the same ones
        server.on("/service/2/device_register/", request -> {
            String udid = request.param("openudid", "");
            JSONObject device = store.find("devices", "openudid", udid);
            if (device == null) {
                device = store.add("devices", new JSONObject());
                Store.put(device, "openudid", udid);
                Store.put(device, "device_id", store.newId());
                Store.put(device, "install_id", store.newId());
            }
            return new JSONObject().put("device_id", device.get("device_id")).put("install_id", device.get("install_id"));
        });
        // the app settings: the data file's "app_settings" and "extra_settings" rows, merged
        server.on("/service/settings/v2/", request -> new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("app", merged(store, "app_settings"))
                        .put("extra", merged(store, "extra_settings"))));
    }

    private static JSONObject merged(Store store, String table) {
        JSONObject out = new JSONObject();
        for (JSONObject row : store.rows(table)) {
            for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Store.put(out, key, row.opt(key));
            }
        }
        return out;
    }
}
