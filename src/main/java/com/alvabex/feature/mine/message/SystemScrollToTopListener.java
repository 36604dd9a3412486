/*
 * Title-bar click handler that smooth-scrolls SystemMessageFragment's list back to position 0, the
 * top of the list.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

class SystemScrollToTopListener implements View.OnClickListener {
    final SystemMessageFragment fragment;

    SystemScrollToTopListener(SystemMessageFragment systemMessageFragment) {
        this.fragment = systemMessageFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.recyclerView.smoothScrollToPosition(0);
    }
}
