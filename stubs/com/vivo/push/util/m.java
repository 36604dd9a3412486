// Stands in for the vivo push client SDK's internals, which no registry serves.
// Local checks of a switch command before it is sent; this stand-in makes none (0 = passed).
package com.vivo.push.util;

import com.vivo.push.b.c;

public final class m {
    public static int a(c command) {
        return 0;
    }
}
