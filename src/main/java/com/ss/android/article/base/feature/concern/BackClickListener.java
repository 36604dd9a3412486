/*
 * Forwards a click to the recommend activity's onBackPressed, so the cancel button in its search
 * header acts like the system back key.
 */
package com.ss.android.article.base.feature.concern;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RecommendConcernActivity activity;

    BackClickListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
