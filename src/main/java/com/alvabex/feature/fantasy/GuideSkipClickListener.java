/*
 * Skips the guide when the skip button is clicked, passing the string skip_button to skipGuide.
 */
package com.alvabex.feature.fantasy;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final FantasyGuideActivity activity;

    GuideSkipClickListener(FantasyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipGuide("skip_button");
    }
}
