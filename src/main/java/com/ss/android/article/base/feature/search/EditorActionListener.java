package com.ss.android.article.base.feature.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    EditorActionListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_ACTION_SEARCH or IME_NULL searches the input text. trackEmpty is false, so empty
        // text only closes the drop-down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            this.fragment.search(null, null, null, false);
            return true;
        }
        return false;
    }
}
