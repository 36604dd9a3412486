/*
 * Click handler that ends the guide through finishGuide and then gives the guide's optionView the
 * selected-question background, in that order.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;

import com.zenretor.android.R;

class GuideQuestionClickListener implements View.OnClickListener {
    final GuideLiveRootView owner;

    GuideQuestionClickListener(GuideLiveRootView liveRootView) {
        this.owner = liveRootView;
    }

    @Override
    public void onClick(View v) {
        this.owner.finishGuide();
        this.owner.optionView.setBackgroundDrawable(this.owner.getResources().getDrawable(R.drawable.bg_fantsy_guide_question_selected));
    }
}
