/*
 * Shows toasts from a resource id or a string, falling back to the application instance when the
 * context is null.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.view.View;

import com.bytedance.common.utility.ToastHelper;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.ui.CustomToast;

public class ToastUtils {
    
    public static void showToast(Context context, int resId) {
        Context cntxt;
        if (context == null)
            cntxt = BaseApplication.getInstance();
        else
            cntxt = context;
        // The application context is used to resolve the string, so the caller's context is not
        // kept.
        cntxt = cntxt.getApplicationContext();
        showToast(cntxt, cntxt.getString(resId));
    }
    
    public static void showToast(Context context, String s) {
        Context cntxt;
        if (context == null)
            cntxt = BaseApplication.getInstance();
        else
            cntxt = context;
        showToast(cntxt.getApplicationContext(), s, 0);
    }

    // Falls back to a plain toast when the custom one is not shown.
    private static void showToast(Context context, String s, int duration) {
        Context cntxt;
        if (context == null)
            cntxt = BaseApplication.getInstance();
        else
            cntxt = context;
        // ToastHelper is used only when CustomToast.show returns false.
        if (!CustomToast.show(null, 0, s, duration))
            ToastHelper.displayToast(cntxt.getApplicationContext(), s, 17);
    }

    public static void showToastWithAction(Context cntxt, String s, CharSequence actionText, View.OnClickListener onclicklistener)
    {
        // Unlike showToast, a null context shows nothing here, with no fallback.
        if (cntxt != null && !CustomToast.show(null, s, 0, actionText, onclicklistener))
            ToastHelper.displayToast(cntxt.getApplicationContext(), s, 17);
    }
}
