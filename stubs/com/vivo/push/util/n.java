// Stands in for the vivo push client SDK's internals, which no registry serves.
// Picks the push client app to talk to; this stand-in reaches none, so there is no client.
package com.vivo.push.util;

import android.content.Context;
import com.vivo.push.model.b;

public final class n {
    public static b a(Context context) {
        return null;
    }
}
