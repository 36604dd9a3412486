/*
 * Title-bar click handler that smooth-scrolls MessageFragment's list back to its first position,
 * login-bar header included.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final MessageFragment fragment;

    ScrollToTopListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.recyclerView.smoothScrollToPosition(0);
    }
}
