/*
 * Starts a new search through the owning fragment, and consumes the event, when the keyboard sends
 * its search action or IME_NULL.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MineContentSearchFragment owner;

    SearchEditorActionListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }


    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            owner.restartSearch();
            return true;
        }
        // Any other action returns false so the framework handles it as usual.
        return false;
    }
}
