package com.alvabex.feature.detail;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final VideoDetailContentView fragment;

    ItemClickListener(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void onClick(View view) {
        if (fragment.detailPresenter != null) {
            // Opens an empty comment input. Nothing happens without a presenter.
            fragment.detailPresenter.showReplyInput("", 0);
        }
    }
}
