// Part of the local server that stands in for the app's servers: accounts (the passport and user hosts). The
// users table is the account store (user_id, name, phone, password, description, avatar_url, gender); a code
// sent by send_code is printed in the server's log and kept in the codes table; a login makes a row of the
// sessions table and hands its id to the app as the sessionid cookie (and as session_key), which the app's
// network client sends back on every later request: signedIn(server, request) tells whose request it is. A number
// with three failed tries (a wrong code or password, a code asked for again) needs a picture code next: the answer
// is error 1101, the code is printed in the log, and refresh_captcha hands the picture.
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
            JSONObject needed = needsCaptcha(store, r.param("mobile", "-"), r.param("captcha"));
            String refused = needed != null ? null : checkCode(store, r);
            if (needed != null || refused != null) {
                return needed != null ? needed : failed(store, r.param("mobile"), error(1202, refused));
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
            JSONObject needed = needsCaptcha(store, r.param("mobile", "-"), r.param("captcha"));
            if (needed != null || user == null) {
                return needed != null ? needed : error(1011, "No account has this number");
            }
            if (!user.optString("password").equals(r.param("password"))) {
                return failed(store, r.param("mobile"), error(1009, "The password is wrong"));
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
        server.on("/passport/refresh_captcha/", r -> {
            JSONObject user = signedIn(server, r);
            String mobile = r.param("mobile", user != null ? user.optString("phone") : "");
            return ok(new JSONObject().put("captcha", picture(newCaptcha(store, mobile))));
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
        return signedIn(server.store, request);
    }

    static JSONObject signedIn(Store store, Request request) {
        JSONObject session = store.find("sessions", "session_id", sessionId(request));
        return session == null ? null : store.find("users", "user_id", session.opt("user_id"));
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
        JSONObject needed = needsCaptcha(server.store, mobile, r.param("captcha"));
        if (needed != null) {
            return needed;
        }
        if (server.store.find("codes", "mobile", mobile) != null) {
            failed(server.store, mobile, null);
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

    /** The answer that asks for a picture code when the number needs one and the request's is not it, else null. */
    private static JSONObject needsCaptcha(Store store, String mobile, String captcha) throws Exception {
        JSONObject tries = store.find("tries", "mobile", mobile);
        if (tries == null || tries.optInt("count") < 3) {
            return null;
        }
        if (captcha != null && captcha.trim().equals(tries.optString("captcha"))) {
            store.remove("tries", "mobile", mobile);
            return null;
        }
        JSONObject answer = error(1101, "Enter the picture code");
        answer.getJSONObject("data").put("captcha", picture(newCaptcha(store, mobile)));
        return answer;
    }

    /** Counts a failed try of the number; the answer as given. */
    private static JSONObject failed(Store store, String mobile, JSONObject answer) throws Exception {
        JSONObject tries = store.find("tries", "mobile", mobile);
        if (tries == null) {
            tries = store.add("tries", new JSONObject().put("mobile", mobile));
        }
        tries.put("count", tries.optInt("count") + 1);
        return answer;
    }

    private static String newCaptcha(Store store, String mobile) throws Exception {
        String captcha = String.valueOf(1000 + RANDOM.nextInt(9000));
        JSONObject tries = store.find("tries", "mobile", mobile);
        if (tries == null) {
            tries = store.add("tries", new JSONObject().put("mobile", mobile).put("count", 3));
        }
        tries.put("captcha", captcha);
        System.out.println("[server] picture code for " + mobile + ": " + captcha);
        return captcha;
    }

    /** The digits drawn as seven-segment figures, a PNG in base64. */
    private static String picture(String digits) throws Exception {
        int[] figures = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] segments = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 11, 2, 8}, {2, 19, 8, 2}, {0, 11, 2, 8}, {0, 2, 2, 8},
                {2, 10, 8, 2}};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16 * digits.length() + 8, 29,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < digits.length(); i++) {
            for (int k = 0; k < 7; k++) {
                if ((figures[digits.charAt(i) - '0'] >> k & 1) != 0) {
                    int[] r = segments[k];
                    g.fillRect(4 + 16 * i + r[0], 4 + r[1], r[2], r[3]);
                }
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static LocalServer.Reply signIn(Store store, JSONObject user, boolean created) throws Exception {
        store.remove("tries", "mobile", user.optString("phone"));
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
        JSONObject mobile = new JSONObject().put("platform", "mobile").put("platform_uid", user.optString("phone"))
                .put("platform_screen_name", user.optString("phone"));
        return new JSONObject().put("user_id", user.optLong("user_id")).put("name", user.optString("name"))
                .put("screen_name", user.optString("name")).put("description", user.optString("description"))
                .put("avatar_url", user.optString("avatar_url")).put("gender", user.optInt("gender"))
                .put("connects", new org.json.JSONArray().put(mobile));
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
