package com.bytedance.common.utility.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardCompat {

    /** Puts plain text on the system clipboard under the given label. */
    public static void setText(Context context, CharSequence label, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText(label, text));
            }
        } catch (Exception ignored) {
            // some devices refuse clipboard access from the background
        }
    }
}
