/*
 * Copies text to the clipboard by handing off to ClipboardCompat.setText, which does nothing for a
 * null context or text.
 */
package com.bytedance.common.utility.clipboard;

import android.content.Context;

public class ClipboardHelper {

    public static void copyText(Context context, CharSequence label, CharSequence text) {
        ClipboardCompat.setText(context, label, text);
    }
}
