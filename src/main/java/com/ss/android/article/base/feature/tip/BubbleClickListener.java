/*
 * Click handler for the tip bubble's body that opens FantasyActivity with source tag click_bubble,
 * then reports a click event.
 */
package com.ss.android.article.base.feature.tip;

import android.view.View;

import com.alvabex.feature.fantasy.FantasyActivity;
import com.ss.android.common.applog.EventReporter;

final class BubbleClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        FantasyActivity.start(v.getContext(), 0L, "click_bubble");
        EventReporter.onEvent("hproject_pop_click", null);
    }
}
