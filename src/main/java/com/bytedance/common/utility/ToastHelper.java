/*
 * Shows a toast with a caller-chosen gravity by passing it to UIUtils.showToast with no icon.
 */
package com.bytedance.common.utility;

import android.content.Context;

public final class ToastHelper {
    private ToastHelper() {
    }

    /**
     * Any gravity other than Gravity.NO_GRAVITY skips the registered ToastHandler and positions a
     * plain Toast.
     */
    public static void displayToast(Context context, String text, int gravity) {
        UIUtils.showToast(context, 0, text, gravity);
    }
}
