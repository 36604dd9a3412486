// Stand-in for the app's servers (every *.example host: API, log, upload, image and video hosts), which can't be had.
// One HTTP server on this machine: an in-memory store seeded from a JSON data file, routing by path to the
// endpoints that each area registers (Areas); every answer is computed from the store and from what the app sent.
// Run: mvn -B -q compile exec:java -Dexec.mainClass=localserver.LocalServer -Dexec.classpathScope=compile
//      -Dexec.args="PORT DATA_FILE"   (the app reaches it with -Dapp.server=http://127.0.0.1:PORT)
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalServer {

    /** One endpoint: answers a request with a JSONObject, JSONArray, String, byte[] or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with its own status and content type. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        /** Headers of the answer besides its content type (Set-Cookie, say). */
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public final Store store;
    /** The folder "files" beside the data file: its files are served by path (covers, avatars), before any prefix path. */
    private final File files;
    private final HttpServer http;
    private final Map<String, Handler> exact = new HashMap<>();
    private final TreeMap<String, Handler> prefixes = new TreeMap<>();

    private LocalServer(int port, Store store, File files) throws IOException {
        this.store = store;
        this.files = files;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Areas.register(this);
    }

    /** Starts the server on the port (0: a free one) with the store seeded from the data file. */
    public static LocalServer start(int port, File data) throws IOException {
        LocalServer server = new LocalServer(port, Store.load(data), new File(data.getAbsoluteFile().getParentFile(), "files"));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The endpoint at this path (a trailing slash is optional). */
    public void on(String path, Handler handler) {
        exact.put(trim(path), handler);
    }

    /** The endpoint for every path that starts with the prefix (the longest prefix wins). */
    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private Handler route(String path) {
        Handler handler = exact.get(trim(path));
        for (Map.Entry<String, Handler> e = prefixes.floorEntry(path); handler == null && e != null;
             e = prefixes.lowerEntry(e.getKey())) {
            if (path.startsWith(e.getKey())) {
                handler = e.getValue();
            }
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = route(request.path);
        Reply reply;
        try {
            Object answer;
            File file = new File(files, request.path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(files.getCanonicalPath() + File.separator)) {
                answer = new Reply(200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else if (handler == null) {
                answer = new Reply(404, "application/json", "{\"message\":\"error\",\"data\":{\"description\":\"no such path\"}}"
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    answer = handler.handle(request);
                }
            }
            reply = toReply(answer);
        } catch (Exception | Error e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[server] " + request.method + " " + request.host + request.path
                + (request.query.isEmpty() ? "" : "?" + request.query) + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply toReply(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        if (answer instanceof byte[]) {
            return new Reply(200, "application/octet-stream", (byte[]) answer);
        }
        String type = answer instanceof JSONObject || answer instanceof JSONArray ? "application/json; charset=utf-8"
                : "text/plain; charset=utf-8";
        return new Reply(200, type, String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: LocalServer PORT DATA_FILE");
            System.exit(2);
        }
        LocalServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("[server] serving " + args[1] + " on http://127.0.0.1:" + server.port()
                + " (start the app with -Dapp.server=http://127.0.0.1:" + server.port() + ")");
        Thread.currentThread().join();
    }
}
