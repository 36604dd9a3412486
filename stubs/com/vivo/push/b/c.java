// Stands in for the vivo push client SDK's internals, which no registry serves.
// The command that turns push on or off for this app.
package com.vivo.push.b;

import com.vivo.push.r;

public final class c extends r {
    private String a;

    public String f() {
        return a;
    }
}
