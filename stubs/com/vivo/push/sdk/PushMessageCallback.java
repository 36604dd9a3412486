// Stands in for the vivo push client SDK's internals, which no registry serves.
// The app's receiver of push results; nothing in this app implements it.
package com.vivo.push.sdk;

import android.content.Context;
import java.util.List;

public interface PushMessageCallback {
    void onBind(Context context, int code, String data);

    void onUnBind(Context context, int code, String a, String b);

    void onSetAlias(Context context, int code, List<String> aliases, List<String> failedAliases, String requestId);

    void onUndoMsg(Context context, String message);
}
