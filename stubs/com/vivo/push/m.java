// Stands in for the vivo push client SDK's internals, which no registry serves.
// The client manager. No push service is reachable, so results and reports go to the log only.
package com.vivo.push;

import com.vivo.push.util.l;

public final class m {
    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    // No push service keeps the switch state for this app, so the handlers record it locally.
    public boolean b() {
        return false;
    }

    // Messages from the push service are always verified.
    public boolean d() {
        return true;
    }

    public void a(String requestId, int code) {
        a(requestId, code, null);
    }

    public void a(String requestId, int code, String data) {
        l.a("PushClientManager", "request " + requestId + " result " + code + (data == null ? "" : " " + data));
    }

    public static void a(com.vivo.push.b.x report) {
        l.d("PushClientManager", "no push service to take the report");
    }
}
