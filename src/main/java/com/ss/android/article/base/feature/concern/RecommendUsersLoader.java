/*
 * Runnable that fetches the activity's default categories and hands the array to its handler as a
 * message with what 101, so the handler's thread deals with the result.
 */
package com.ss.android.article.base.feature.concern;

import com.ss.android.article.base.feature.concern.pager.CategoryInfo;

class RecommendUsersLoader implements Runnable {
    final RecommendConcernActivity activity;

    RecommendUsersLoader(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CategoryInfo[] categories = this.activity.getDefaultCategories();
        this.activity.handler.obtainMessage(101, categories).sendToTarget();
    }
}
