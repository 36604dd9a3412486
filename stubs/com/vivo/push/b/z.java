// Stands in for the vivo push client SDK's internals, which no registry serves.
// Tells the formerly selected push client app (named by package) that it no longer serves this app.
package com.vivo.push.b;

import com.vivo.push.r;

public final class z extends r {
    private final String a;

    public z(String packageName) {
        a = packageName;
    }
}
