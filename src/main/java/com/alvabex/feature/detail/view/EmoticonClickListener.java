/*
 * Debounced click handler shared by the emoticon dialog's two buttons. The toggle button opens the
 * emoticon board, and the keyboard button logs a click event and switches the dialog to mode 2.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.common.applog.AppLogger2;

class EmoticonClickListener extends DebouncedClickListener {
    final EmoticonKeyboardDialog dialog;

    EmoticonClickListener(EmoticonKeyboardDialog dialog, long interval) {
        super(interval);
        this.dialog = dialog;
    }

    @Override
    public void onSafeClick(View v) {
        if (v == dialog.getToggleButton()) {
            dialog.showEmoticonBoard();
            return;
        }

        if (v == dialog.getKeyboardButton()) {
            if (dialog.getWindow() != null) {
                // Logs status no_keyboard when the dialog is in mode 3 and keyboard otherwise;
                // without a window nothing is logged, but the mode still changes.
                if (dialog.mode != 3) {
                    AppLogger2.onEvent("comment_emoticon_click", "status", "keyboard");
                } else {
                    AppLogger2.onEvent("comment_emoticon_click", "status", "no_keyboard");
                }
            }

            dialog.setMode(2);
        }
    }
}
