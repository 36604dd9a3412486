// Part of the local server that stands in for the app's servers: accounts (the passport and user hosts). The
// users table is the account store (user_id, name, phone, password, description, avatar_url, gender); a code
// sent by send_code is printed in the server's log and kept in the codes table; a login makes a row of the
// sessions table and hands its id to the app as the sessionid cookie (and as session_key), which the app's
// network client sends back on every later request: signedIn(server, request) tells whose request it is.
package localserver;

import java.util.Random;

import org.json.JSONObject;

final class AccountArea {
    private static final Random RANDOM = new Random();

    private AccountArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        server.on("/passport/mobile/send_code/", r -> sendCode(server, r));
        server.on("/passport/mobile/sms_login/", r -> {
            String refused = checkCode(store, r);
            if (refused != null) {
                return error(1202, refused);
            }
            JSONObject user = store.find("users", "phone", r.param("mobile"));
            boolean created = user == null;
            if (created) {
                long id = store.newId();
                user = store.add("users", new JSONObject().put("user_id", id).put("name", "user" + id)
                        .put("phone", r.param("mobile")).put("description", "").put("avatar_url", ""));
            }
            return signIn(store, user, created);
        });
        server.on("/passport/mobile/login/", r -> {
            JSONObject user = store.find("users", "phone", r.param("mobile"));
            if (user == null) {
                return error(1011, "No account has this number");
            }
            if (!user.optString("password").equals(r.param("password"))) {
                return error(1009, "The password is wrong");
            }
            return signIn(store, user, false);
        });
        server.on("/passport/password/change/", r -> {
            String refused = checkCode(store, r);
            JSONObject user = store.find("users", "phone", r.param("mobile"));
            if (refused != null || user == null) {
                return error(refused != null ? 1202 : 1011, refused != null ? refused : "No account has this number");
            }
            user.put("password", r.param("password", ""));
            return ok(new JSONObject());
        });
        server.on("/auth/chain_login/", r -> {
            JSONObject session = store.find("sessions", "session_id", r.param("from_session_key", "-"));
            JSONObject user = session == null ? null : store.find("users", "user_id", session.opt("user_id"));
            return user == null ? error(1001, "The shared account is no longer signed in") : signIn(store, user, false);
        });
        server.on("/2/user/info/", r -> {
            JSONObject user = signedIn(server, r);
            return user == null ? expired() : ok(info(user).put("session_key", sessionId(r)));
        });
        server.on("/2/user/logout/", r -> {
            store.remove("sessions", "session_id", sessionId(r));
            return new JSONObject().put("message", "success");
        });
        server.on("/2/user/update/v2/", r -> {
            JSONObject user = signedIn(server, r);
            if (user == null) {
                return expired();
            }
            if (r.param("name") != null && r.param("name").trim().isEmpty()) {
                return error(1003, "The name is empty");
            }
            for (String field : new String[]{"name", "description"}) {
                if (r.param(field) != null) {
                    user.put(field, r.param(field).trim());
                }
            }
            if (r.param("gender") != null) {
                user.put("gender", r.longParam("gender", 0));
            }
            return ok(info(user));
        });
        server.on("/2/user/upload_photo/", r -> {
            JSONObject user = signedIn(server, r);
            byte[] photo = r.files.get("photo");
            if (user == null || photo == null || photo.length == 0) {
                return user == null ? expired() : error(1004, "No picture was sent");
            }
            long id = store.newId();
            store.add("photos", new JSONObject().put("id", id)
                    .put("data", java.util.Base64.getEncoder().encodeToString(photo)));
            String url = "http://p0.image-cdn.example/user/photo/" + id;
            user.put("avatar_url", url);
            return ok(new JSONObject().put("url", url).put("web_uri", "user/photo/" + id));
        });
        server.onPrefix("/user/photo/", r -> {
            JSONObject photo = store.find("photos", "id", r.path.substring("/user/photo/".length()));
            return photo == null ? new LocalServer.Reply(404, "text/plain", new byte[0])
                    : new LocalServer.Reply(200, "image/jpeg", java.util.Base64.getDecoder().decode(photo.getString("data")));
        });
    }

    /** The signed-in user of the request (by the session cookie it carries), or null. */
    static JSONObject signedIn(LocalServer server, Request request) {
        JSONObject session = server.store.find("sessions", "session_id", sessionId(request));
        return session == null ? null : server.store.find("users", "user_id", session.opt("user_id"));
    }

    private static String sessionId(Request request) {
        String cookies = request.header("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sessionid")) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static Object sendCode(LocalServer server, Request r) throws Exception {
        // No number: the code goes to the signed-in user's own number (the account page's verify dialog).
        JSONObject user = signedIn(server, r);
        String mobile = r.param("mobile", user != null ? user.optString("phone") : "");
        if (!mobile.matches("1\\d{10}")) {
            return error(1002, "The mobile number is not valid");
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        server.store.remove("codes", "mobile", mobile);
        server.store.add("codes", new JSONObject().put("mobile", mobile).put("code", code));
        System.out.println("[server] verification code for " + mobile + ": " + code);
        return ok(new JSONObject().put("mobile", mobile).put("retry_time", 60));
    }

    /** Null when the request's code is the one sent to its number (which it uses up), else why not. */
    private static String checkCode(Store store, Request r) throws Exception {
        JSONObject sent = store.find("codes", "mobile", r.param("mobile", "-"));
        if (sent == null) {
            return "Send a verification code first";
        }
        if (!sent.optString("code").equals(r.param("code", "").trim())) {
            return "The verification code is wrong";
        }
        store.remove("codes", "mobile", r.param("mobile"));
        return null;
    }

    private static LocalServer.Reply signIn(Store store, JSONObject user, boolean created) throws Exception {
        String session = Long.toHexString(store.newId()) + Long.toHexString(RANDOM.nextLong());
        store.add("sessions", new JSONObject().put("session_id", session).put("user_id", user.opt("user_id")));
        System.out.println("[server] signed in user " + user.opt("user_id") + " (" + user.optString("name") + ")");
        JSONObject data = info(user).put("session_key", session).put("new_user", created)
                .put("mobile", user.optString("phone"));
        byte[] body = ok(data).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        LocalServer.Reply reply = new LocalServer.Reply(200, "application/json; charset=utf-8", body);
        reply.headers.put("Set-Cookie", "sessionid=" + session + "; Domain=.service.example; Path=/");
        return reply;
    }

    /** The user's fields as the app's user-info parser reads them. */
    private static JSONObject info(JSONObject user) throws Exception {
        return new JSONObject().put("user_id", user.optLong("user_id")).put("name", user.optString("name"))
                .put("screen_name", user.optString("name")).put("description", user.optString("description"))
                .put("avatar_url", user.optString("avatar_url")).put("gender", user.optInt("gender"));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("message", "success").put("data", data);
    }

    private static JSONObject error(int code, String description) throws Exception {
        return new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("error_code", code).put("description", description));
    }

    private static JSONObject expired() throws Exception {
        return new JSONObject().put("message", "error").put("data", new JSONObject().put("name", "session_expired")
                .put("error_code", 105).put("description", "Please log in first"));
    }
}
