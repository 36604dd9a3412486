/*
 * Opens SearchActivity from the recommend screen's search hint, tagging the intent with video as
 * from, follow_recommend as enter_from, and a flag to hide tips.
 */
package com.ss.android.article.base.feature.concern;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final RecommendConcernActivity activity;

    SearchClickListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("from", "video");
        intent.putExtra("enter_from", "follow_recommend");
        intent.putExtra("extra_hide_tips", true);
        // Started from the activity itself, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
