// Stands in for the vivo push client SDK's internals, which no registry serves.
// Switches the push client app; no client app is reachable here, so no switch takes place.
package com.vivo.push.c;

import android.content.Context;

final class f {
    static boolean a(Context context) {
        return false;
    }

    static boolean b(Context context) {
        return false;
    }
}
