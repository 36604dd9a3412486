package com.zenretor.android;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

/** The local server on a free port with the test's own data file, and the app pointed at it (-Dapp.server). */
final class Server {
    private Server() {
    }

    static LocalServer start(String json) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        LocalServer server = LocalServer.start(0, data);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    static void stop(LocalServer server) {
        System.clearProperty("app.server");
        server.stop();
    }
}
