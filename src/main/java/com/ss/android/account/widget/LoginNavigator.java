/*
 * Static helpers that hide or show the soft keyboard. Each one returns without effect on null
 * input or when the input method service is unavailable.
 */
package com.ss.android.account.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers of the login screens.
 */
public class LoginNavigator {
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With no focused view, the decor view's token is used instead, so the keyboard is
            // still hidden for the activity's window.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View input) {
        if (context == null || input == null) {
            return;
        }
        // Focus is requested first because the input method is shown for the focused view;
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
