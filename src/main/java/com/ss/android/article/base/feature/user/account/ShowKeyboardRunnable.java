/*
 * Opens the soft keyboard for the name field of ModifyNameActivity; as a Runnable it can be posted
 * to run once the field can take input.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final ModifyNameActivity activity;

    ShowKeyboardRunnable(ModifyNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.nameEdit, 0);
    }
}
