// Stands in for the vivo push client SDK's internals, which no registry serves.
// The command that switches the push client app; d() tells which way.
package com.vivo.push.b;

import com.vivo.push.r;

public final class d extends r {
    private boolean a;

    public boolean d() {
        return a;
    }
}
