/*
 * Click handler that hides the activity's offline guide, whichever view it is attached to.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    
    final ArticleMainActivity owner;

    MainActionClickListener(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.hideOfflineGuide();
    }
}
