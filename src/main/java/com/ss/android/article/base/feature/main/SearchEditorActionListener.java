/*
 * On the IME done action, parses the trimmed edit text as a long and opens the fantasy activity
 * with it. The action is reported as handled only when parsing succeeds.
 */
package com.ss.android.article.base.feature.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    
    final EditText editText;
    final ArticleMainActivity owner;

    SearchEditorActionListener(ArticleMainActivity activity, EditText text) {
        owner = activity;
        editText = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                // Trimming lets input such as " 42 " parse as 42, while empty text or "42a" throws
                // and leaves handled false.
                owner.startFantasyActivity(Long.parseLong(editText.getText().toString().trim()));
                handled = true;
            } catch (NumberFormatException e) {
                // Not a decimal long; leave the action to the default IME handling.
            }
        }
        return handled;
    }
}
