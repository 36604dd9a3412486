// Part of the local server that stands in for the app's servers: reports of a video, a comment or a user. Each
// report is kept in the "reports" table with what the app sent (its form or JSON body: group_id, report_type, the
// reasons' codes joined by commas, report_content, ...), the path it came by, the device and the signed-in user.
package localserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

final class ShareArea {
    private ShareArea() {
    }

    static void register(LocalServer server) {
        for (String path : new String[]{"/feedback/1/report/", "/feedback/1/report_comment/", "/feedback/1/report_user/",
                "/feedback/1/report_json/", "/video_api/report/"}) {
            server.on(path, request -> report(server, request));
        }
    }

    private static JSONObject report(LocalServer server, Request request) throws Exception {
        JSONObject report = new JSONObject(request.params);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            byte[] body = request.body;
            if ("gzip".equals(request.header("Content-Encoding"))) {
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                    body = in.readAllBytes();
                }
            }
            JSONObject sent = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                report.put(key, sent.get(key));
            }
        }
        JSONObject user = AccountArea.signedIn(server, request);
        report.put("path", request.path).put("reporter_id", user == null ? 0 : user.optLong("user_id"));
        server.store.add("reports", report);
        System.out.println("[server] report by " + request.path + ": " + report);
        return new JSONObject().put("message", "success");
    }
}
