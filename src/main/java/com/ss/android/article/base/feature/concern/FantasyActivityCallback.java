package com.ss.android.article.base.feature.concern;

import android.view.View;

/**
 * The title bar's right text on the follow list: opens the recommended users.
 */
class FantasyActivityCallback implements View.OnClickListener {
    final MyConcernDetailActivity activity;

    FantasyActivityCallback(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRecommend();
    }
}
