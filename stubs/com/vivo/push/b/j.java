// Stands in for the vivo push client SDK's internals, which no registry serves.
// The result of a bind or unbind request: request id g(), result code h(), data f(), and d(), e().
package com.vivo.push.b;

import com.vivo.push.r;

public final class j extends r {
    private String a;
    private String b;
    private String c;
    private String d;
    private int e;

    public String d() {
        return a;
    }

    public String e() {
        return b;
    }

    public String f() {
        return c;
    }

    public String g() {
        return d;
    }

    public int h() {
        return e;
    }
}
