// Part of the local server that stands in for the app's servers: the pushes that the app asks for at its own times
// (timely messages, the local pushes planned for the device, the launcher's red badge count). Each message of the
// data file's "push_messages" table goes to a device once; what went where is kept in "push_deliveries".
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushArea {
    private PushArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // the timely messages of a channel that this device has not had yet
        server.on("/service/1/timely_message/", request -> {
            String device = request.param("device_id", "");
            JSONArray data = new JSONArray();
            for (JSONObject message : unread(store, device, "timely")) {
                if (message.optLong("channel") == request.longParam("channel", 0)) {
                    data.put(message);
                    store.add("push_deliveries", new JSONObject().put("id", message.opt("id")).put("device_id", device));
                }
            }
            System.out.println("[server] timely messages for device " + device + ": " + data.length());
            return new JSONObject().put("message", "success").put("data", data);
        });
        // the local pushes planned for the device, each with its time (show_at, or show_after seconds from now)
        server.on("/service/1/local_push/", request -> {
            String device = request.param("device_id", "");
            long now = System.currentTimeMillis() / 1000;
            JSONArray data = new JSONArray();
            for (JSONObject message : unread(store, device, "local")) {
                JSONObject push = new JSONObject(message.toString());
                push.put("show_at", message.optLong("show_at", now + message.optLong("show_after")));
                data.put(push);
                store.add("push_deliveries", new JSONObject().put("id", message.opt("id")).put("device_id", device));
            }
            return new JSONObject().put("message", "success").put("data", data);
        });
        // the red badge: how many messages wait for the device
        server.on("/service/1/red_badge/", request -> new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("count", unread(store, request.param("device_id", ""), null).size())));
    }

    /** The messages of the kind (any kind when null) that the device has not been given. */
    private static java.util.List<JSONObject> unread(Store store, String device, String kind) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject message : store.rows("push_messages")) {
            boolean given = false;
            for (JSONObject delivery : store.findAll("push_deliveries", "id", message.opt("id"))) {
                given |= device.equals(delivery.optString("device_id"));
            }
            if (!given && (kind == null || kind.equals(message.optString("kind", "timely")))) {
                out.add(message);
            }
        }
        return out;
    }
}
