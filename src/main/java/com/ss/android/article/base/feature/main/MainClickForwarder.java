/*
 * Forwards every click to the activity's switchTab, passing along the clicked view.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

class MainClickForwarder implements View.OnClickListener {
    
    final ArticleMainActivity owner;

    MainClickForwarder(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.switchTab(view);
    }
}
