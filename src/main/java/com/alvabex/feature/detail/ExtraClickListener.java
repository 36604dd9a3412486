/*
 * Forwards a click to the detail footer when that footer is a CommentFooterHolder and ignores it
 * for any other footer type; detailHolder must be non-null when a click arrives.
 */
package com.alvabex.feature.detail;

import android.view.View;

class ExtraClickListener implements View.OnClickListener {
    final VideoDetailContentView fragment;

    ExtraClickListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.detailHolder.footer instanceof VideoDetailContentView.CommentFooterHolder) {
            ((VideoDetailContentView.CommentFooterHolder) fragment.detailHolder.footer).onClick(v);
        }
    }
}
