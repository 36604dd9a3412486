// Stands in for the vivo push client SDK's internals, which no registry serves.
// Hands a bind result to the app's callback.
package com.vivo.push.c;

import com.vivo.push.b.j;

final class e implements Runnable {
    private final d a;
    private final String b;
    private final j c;

    e(d task, String data, j command) {
        a = task;
        b = data;
        c = command;
    }

    @Override
    public final void run() {
        a.c.onBind(a.a_4, c.h(), b);
    }
}
