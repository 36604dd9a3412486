// Stands in for the vivo push client SDK's internals, which no registry serves.
// A request to undo a message: message id f(), signed content e() with signature i(), and d() for the app.
package com.vivo.push.b;

import com.vivo.push.r;

public final class u_2 extends r {
    private String a;
    private String b;
    private long c;
    private String d;

    public String d() {
        return a;
    }

    public String e() {
        return b;
    }

    public long f() {
        return c;
    }

    public String i() {
        return d;
    }
}
