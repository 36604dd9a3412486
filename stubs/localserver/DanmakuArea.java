// Part of the local server that stands in for the app's servers: a video's bullet comments (danmaku). The list of
// a time window of a video (the store's "danmaku" rows of its group, by offset_time in ms), a sent one (kept with
// the signed-in user and the device) and the likes and dislikes of one; each answer is the protobuf message that
// DanmakuFetcher, SendDanmakuThread and DanmakuActionRequest parse (format=pb).
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import org.json.JSONObject;

final class DanmakuArea {
    /** The span of one list answer, in ms of the video. */
    private static final long WINDOW = 60000;

    private DanmakuArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // GetDanmakuResponse: 1 base response, 2 repeated Danmaku, 3 start time, 4 end time
        server.on("/vapp/danmaku/list/v1/", request -> {
            long start = Math.max(0, request.longParam("start_time", 0));
            // the whole list (req_type=full) up to end_time, or a window from start_time
            long end = request.longParam("end_time", 0) > start ? request.longParam("end_time", 0)
                    : "full".equals(request.param("req_type")) ? Long.MAX_VALUE : start + WINDOW;
            JSONObject user = AccountArea.signedIn(server, request);
            Message reply = new Message();
            reply.bytes(1, new byte[0]);
            List<JSONObject> rows = store.findAll("danmaku", "group_id", request.param("item_id", ""));
            rows.sort((a, b) -> Long.compare(a.optLong("offset_time"), b.optLong("offset_time")));
            for (JSONObject row : rows) {
                long offset = row.optLong("offset_time");
                if (offset >= start && offset < end) {
                    reply.bytes(2, danmaku(store, row, user, request.param("device_id", "")));
                }
            }
            reply.out.writeInt64(3, start);
            reply.out.writeInt64(4, end);
            return reply.done();
        });
        // SendDanmakuResponse: 1 base response (1: refused), 2 the new danmaku's id
        server.on("/vapp/danmaku/send/v1/", request -> {
            JSONObject user = AccountArea.signedIn(server, request);
            String text = request.param("text", "").trim();
            Message reply = new Message();
            if (user == null || text.isEmpty()) {
                reply.bytes(1, status(1, user == null ? "Please log in first" : "Write something first"));
                return reply.done();
            }
            long id = store.newId();
            store.add("danmaku", new JSONObject().put("id", id).put("group_id", request.longParam("item_id", 0))
                    .put("text", text).put("offset_time", request.longParam("offset_time", 0))
                    .put("user_id", user.optLong("user_id")).put("device_id", request.longParam("device_id", 0)));
            System.out.println("[server] danmaku " + id + " on " + request.param("item_id") + ": " + text);
            reply.bytes(1, new byte[0]);
            reply.out.writeInt64(2, id);
            return reply.done();
        });
        // DanmakuActionResponse: 1 base response; action_type 1 likes, 2 dislikes (each user or device once)
        server.on("/vapp/danmaku/action/v1/", request -> {
            JSONObject row = store.find("danmaku", "id", request.param("danmaku_id", ""));
            Message reply = new Message();
            if (row == null) {
                reply.bytes(1, status(1, "No such danmaku"));
                return reply.done();
            }
            String who = who(AccountArea.signedIn(server, request), request.param("device_id", ""));
            int type = (int) request.longParam("action_type", 0);
            JSONObject action = null;
            for (JSONObject earlier : store.findAll("danmaku_actions", "danmaku_id", row.opt("id"))) {
                action = who.equals(earlier.optString("by")) ? earlier : action;
            }
            if (action == null) {
                action = store.add("danmaku_actions", new JSONObject().put("danmaku_id", row.opt("id")).put("by", who));
            } else {
                // one mark each: a dislike takes back a like
                String earlier = action.optInt("action_type") == 1 ? "digg_count" : "bury_count";
                row.put(earlier, Math.max(0, row.optLong(earlier) - 1));
            }
            action.put("action_type", type);
            String field = type == 1 ? "digg_count" : "bury_count";
            row.put(field, row.optLong(field) + 1);
            System.out.println("[server] danmaku " + row.opt("id") + (type == 1 ? " liked" : " disliked") + " by " + who);
            reply.bytes(1, new byte[0]);
            return reply.done();
        });
    }

    /** Danmaku: 1 id, 2 item id, 3 text, 4 offset, 5 diggs, 6 buries, 7 device, 8 user (1 id, 2 name), 9 the asker's
     *  action (1 liked, 2 disliked), 10 colour. */
    private static byte[] danmaku(Store store, JSONObject row, JSONObject user, String device) throws IOException {
        Message m = new Message();
        m.out.writeInt64(1, row.optLong("id"));
        m.out.writeInt64(2, row.optLong("group_id"));
        m.out.writeString(3, row.optString("text"));
        m.out.writeInt64(4, row.optLong("offset_time"));
        m.out.writeInt64(5, row.optLong("digg_count"));
        m.out.writeInt64(6, row.optLong("bury_count"));
        m.out.writeInt64(7, row.optLong("device_id"));
        JSONObject author = store.find("users", "user_id", row.opt("user_id"));
        if (author != null) {
            Message info = new Message();
            info.out.writeInt64(1, author.optLong("user_id"));
            info.out.writeString(2, author.optString("name"));
            m.bytes(8, info.done());
        }
        String who = who(user, device);
        for (JSONObject action : store.findAll("danmaku_actions", "danmaku_id", row.opt("id"))) {
            if (who.equals(action.optString("by"))) {
                m.out.writeInt32(9, action.optInt("action_type"));
            }
        }
        if (!row.optString("color").isEmpty()) {
            m.out.writeString(10, row.optString("color"));
        }
        return m.done();
    }

    private static String who(JSONObject user, String device) {
        return user != null ? "user " + user.optLong("user_id") : "device " + device;
    }

    /** BaseResponse: 1 status code, 2 message. */
    private static byte[] status(int code, String message) throws IOException {
        Message m = new Message();
        m.out.writeInt32(1, code);
        m.out.writeString(2, message);
        return m.done();
    }

    /** A protobuf message being written. */
    private static final class Message {
        final byte[] buffer = new byte[1 << 16];
        final CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buffer);

        void bytes(int field, byte[] value) throws IOException {
            out.writeBytes(field, value);
        }

        byte[] done() {
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            copy.write(buffer, 0, out.position());
            return copy.toByteArray();
        }
    }
}
