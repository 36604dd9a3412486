/*
 * Shows long, centred toasts using the fantasy_custom_toast layout, from either a string or a
 * string resource id.
 */
package com.alvabex.feature.fantasy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.android.R;

public class ToastUtils {
    public static void showToastById(Context context, int messageId) {
        if (context != null) {
            // Resolves the resource with context.getString, then relies on showToast's checks.
            showToast(context, context.getString(messageId));
        }
    }

    @SuppressLint({"InflateParams"})
    public static void showToast(Context context, String message) {
        // A null context or a null or empty message returns without showing anything.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Inflated with a null parent because a toast view has none, which is why
            // InflateParams is suppressed; the layout must contain a TextView with id text.
            View root = LayoutInflater.from(context).inflate(R.layout.fantasy_custom_toast, null, false);
            TextView textView = (TextView) root.findViewById(R.id.text);
            textView.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(root);
            toast.show();
        }
    }
}
