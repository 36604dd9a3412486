/*
 * Run on the edit profile screen to put the name input into focus and then show the keyboard.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the name input and shows the soft keyboard for it.
 */
class ShowKeyboardRunnable implements Runnable {
    final EditProfileActivity activity;

    ShowKeyboardRunnable(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus comes first, since the input method shows the keyboard only for the focused view.
        activity.usernameInput.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.usernameInput, 0);
    }
}
