// Part of the local server that stands in for the app's servers: what the app's background services send (the
// diggs, collects and other item actions kept while offline, the log events, the location), the red packet of a
// video, the mobile-data package of the device's carrier and the uninstall questionnaire.
package localserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import org.json.JSONArray;
import org.json.JSONObject;

final class ServicesArea {
    private ServicesArea() {
    }

    static void register(LocalServer server) {
        registerDevice(server);
        Store store = server.store;
        // the item actions of the older form: action_unit = name-group-item-aggr-seconds, joined with "|"
        server.on("/2/data/batch_item_action/", request -> {
            for (String unit : request.param("action_unit", "").split("\\|")) {
                String[] f = unit.split("-");
                if (f.length == 5) {
                    act(server, request, new JSONObject().put("action", f[0]).put("id", Long.parseLong(f[1]))
                            .put("item_id", Long.parseLong(f[2])).put("aggr_type", Integer.parseInt(f[3]))
                            .put("timestamp", Long.parseLong(f[4])));
                }
            }
            return new JSONObject().put("message", "success");
        });
        // the item actions as a JSON body (gzip): {"actions":[{action, type, id, item_id, aggr_type, timestamp, extra}]}
        server.on("/user_data/batch_action/", request -> {
            JSONArray actions = new JSONObject(body(request)).optJSONArray("actions");
            for (int i = 0; actions != null && i < actions.length(); i++) {
                act(server, request, actions.getJSONObject(i));
            }
            return new JSONObject().put("message", "success");
        });
        // the app's log events: a body of {"events":[...]} keeps each event, any other body is kept whole
        server.on("/log/event/", request -> {
            String text = body(request);
            JSONObject sent = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject().put("data", text);
            JSONArray events = sent.optJSONArray("events");
            for (int i = 0; i < (events == null ? 1 : events.length()); i++) {
                JSONObject event = events == null ? sent : events.getJSONObject(i);
                store.add("log_events", event.put("device_id", request.param("device_id", sent.optString("device_id"))));
            }
            System.out.println("[server] log events kept: " + store.table("log_events").length());
            return new JSONObject().put("message", "success");
        });
        // a video's red packet (the data file's "red_packets" row of the group), opened once per device; base64 of
        // the protobuf reply (1 base response, 2 envelope: 1 code, 2 text, 3 sum, 5 title, 6 notice, 7 can withdraw;
        // 3 state: 0 opened, 21 already opened)
        server.on("/video/activity/red_pack/v1/single/", request -> {
            String group = request.param("group_id", "");
            String device = request.param("device_id", "");
            JSONObject packet = store.find("red_packets", "group_id", group);
            ByteArrayOutputStream envelope = new ByteArrayOutputStream();
            int state = 0;
            if (packet != null) {
                boolean opened = false;
                for (JSONObject open : store.findAll("red_packet_opens", "group_id", group)) {
                    opened |= device.equals(open.optString("device_id"));
                }
                state = opened ? 21 : 0;
                if (!opened && request.longParam("apply", 0) == 1) {
                    store.add("red_packet_opens", new JSONObject().put("group_id", group).put("device_id", device));
                    System.out.println("[server] red packet of " + group + " opened by device " + device);
                }
                byte[] buffer = new byte[4096];
                CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buffer);
                out.writeString(2, packet.optString("text"));
                out.writeInt64(3, opened ? 0 : packet.optLong("sum"));
                out.writeString(5, opened ? packet.optString("opened_title") : packet.optString("title"));
                out.writeString(6, packet.optString("notice"));
                out.writeBool(7, packet.optBoolean("can_withdraw"));
                envelope.write(buffer, 0, out.position());
            }
            byte[] buffer = new byte[8192];
            CodedOutputByteBufferNano reply = CodedOutputByteBufferNano.newInstance(buffer);
            reply.writeBytes(1, packet == null ? new byte[]{8, 1} : new byte[0]);
            if (packet != null) {
                reply.writeBytes(2, envelope.toByteArray());
                reply.writeInt32(3, state);
            }
            return Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(buffer, reply.position()));
        });
    }

    /** The device's location reports, the mobile-data package of its carrier and the uninstall questionnaire's answers. */
    static void registerDevice(LocalServer server) {
        Store store = server.store;
        // the location and location data, kept as the app encoded them
        server.on("/location/sulite/", request -> {
            store.add("locations", new JSONObject().put("device_id", request.param("device_id", ""))
                    .put("location", request.param("location", "")).put("data", request.param("data", ""))
                    .put("time", System.currentTimeMillis()));
            return new JSONObject().put("message", "success");
        });
        // the carrier's package (the data file's "carrier_flows" row) with the flow this device has left
        server.on("/activity/carrier_flow/query/", request -> {
            JSONObject row = store.find("carrier_flows", "carrier", request.param("carrier", ""));
            if (row == null) {
                return new JSONObject().put("is_support", false).put("current_time", System.currentTimeMillis());
            }
            JSONObject used = store.find("carrier_flow_usage", "device_id", request.param("device_id", ""));
            JSONObject bean = new JSONObject(row.toString()).put("is_carrier_data", true)
                    .put("current_time", System.currentTimeMillis());
            if (used != null) {
                bean.put("flow", used.getLong("flow")).put("update_time", used.getLong("update_time"));
            }
            return bean;
        });
        // the flow left as the app counted it
        server.on("/activity/carrier_flow/update/", request -> {
            String device = request.param("device_id", "");
            JSONObject used = store.find("carrier_flow_usage", "device_id", device);
            if (used == null) {
                used = store.add("carrier_flow_usage", new JSONObject().put("device_id", device));
            }
            used.put("flow", request.longParam("flow", 0)).put("update_time", System.currentTimeMillis());
            return new JSONObject().put("message", "success");
        });
        // the questionnaire that the push client opens after an uninstall: its answers are kept
        server.on("/questionnaire/uninstall/", request -> {
            if (!request.params.isEmpty()) {
                store.add("uninstall_answers", new JSONObject(request.params));
            }
            return new JSONObject().put("message", "success");
        });
    }

    /** Keeps one item action, with its device and signed-in user, and counts it on the video (digg, bury, repin;
     *  "un" takes one back). */
    private static void act(LocalServer server, Request request, JSONObject action) throws org.json.JSONException {
        Store store = server.store;
        JSONObject user = AccountArea.signedIn(server, request);
        action.put("device_id", request.param("device_id", "")).put("user_id", user != null ? user.optLong("user_id") : 0);
        store.add("item_actions", action);
        String name = action.optString("action");
        boolean undo = name.startsWith("un");
        String field = (undo ? name.substring(2) : name) + "_count";
        JSONObject video = store.find("videos", "group_id", action.opt("id"));
        if (video != null && (field.equals("digg_count") || field.equals("bury_count") || field.equals("repin_count"))) {
            video.put(field, Math.max(0, video.optLong(field) + (undo ? -1 : 1)));
        }
        System.out.println("[server] item action " + name + " on " + action.opt("id"));
    }

    /** The request body as text, unpacked when the app sent it gzip-compressed. */
    private static String body(Request request) throws java.io.IOException {
        if (!"gzip".equals(request.header("Content-Encoding"))) {
            return request.text();
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(request.body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
