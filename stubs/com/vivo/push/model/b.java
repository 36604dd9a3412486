// Stands in for the vivo push client SDK's internals, which no registry serves.
// The selected push client app: its package name and whether it takes only the fallback command.
package com.vivo.push.model;

public final class b {
    private String a;
    private boolean c;

    public String a() {
        return a;
    }

    public boolean c() {
        return c;
    }
}
