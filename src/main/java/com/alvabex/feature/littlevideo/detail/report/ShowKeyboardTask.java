/*
 * Delayed task that asks the input method to show the soft keyboard for the comment dialog's
 * input, which it reaches through the DialogShowListener that posted it.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

    final DialogShowListener owner;

    ShowKeyboardTask(DialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing when the weakly held context is gone or when onCreate has not yet set the
        // input.
        if (owner.dialog.contextRef != null && owner.dialog.contextRef.get() != null
                && owner.dialog.commentInput != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    owner.dialog.contextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(
                    owner.dialog.commentInput, 0);
        }


    }
}
