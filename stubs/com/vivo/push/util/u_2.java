// Stands in for the vivo push client SDK's internals, which no registry serves.
// The push service's public key for verifying messages; no push service is reachable, so there is none.
package com.vivo.push.util;

import android.content.Context;
import java.security.PublicKey;

public final class u_2 {
    public static PublicKey d(Context context) {
        return null;
    }
}
