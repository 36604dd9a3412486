// Stands in for the vivo push client SDK's internals, which no registry serves.
// Sends a command to the push client app; none is reachable here, so the command is dropped.
package com.vivo.push.a;

import android.content.Context;
import com.vivo.push.r;
import com.vivo.push.util.l;

public final class a {
    public static void a(Context context, String packageName, r command) {
        l.d("CommandBridge", "no push service to send " + command.getClass().getSimpleName() + " to " + packageName);
    }
}
