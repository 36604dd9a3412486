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
        // The app created next is a new process, but Robolectric keeps statics across test classes: an earlier
        // start without the server must not leave this one unregistered and with its network off.
        reset(com.ss.android.common.applog.AppLog.class, "sContext", null);
        reset(com.ss.android.common.applog.AppLog.class, "sInstance", null);
        reset(com.ss.android.newmedia.MediaAppData.class, "sAllowNetwork", -1);
        // Nor may an earlier test's settings stand for this one's: its start asks the server for them again.
        java.lang.reflect.Field app = com.ss.android.newmedia.AppData.class.getDeclaredField("sInstance");
        app.setAccessible(true);
        for (String field : new String[]{"lastSettingsFetchTime", "lastSettingsAttemptTime"}) {
            java.lang.reflect.Field time = com.ss.android.newmedia.MediaAppData.class.getDeclaredField(field);
            time.setAccessible(true);
            if (app.get(null) != null) {
                time.setLong(app.get(null), 0L);
            }
        }
        return server;
    }

    static void reset(Class<?> owner, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void stop(LocalServer server) {
        System.clearProperty("app.server");
        server.stop();
    }
}
