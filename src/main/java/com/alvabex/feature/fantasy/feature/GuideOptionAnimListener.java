/*
 * When a guide animation ends in mode 0, lays the guide's optionView over the third visible option
 * row and starts the looping helper animation; other modes do nothing.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

class GuideOptionAnimListener extends AnimatorListenerAdapter {
    final GuideLiveRootView owner;
    final int mode;

    GuideOptionAnimListener(GuideLiveRootView liveRootView, int i) {
        this.owner = liveRootView;
        this.mode = i;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mode == 0) {
            try {
                // getChildAt(2) is null when fewer than three rows are laid out, and then nothing
                // changes; a missing or differently typed view throws and is only logged by the
                // catch.
                View child = ((RecyclerView) this.owner.questionView.findViewById(R.id.option_list)).getChildAt(2);
                if (child != null) {
                    int[] location = new int[2];
                    child.getLocationInWindow(location);
                    UIUtils.updateLayout(this.owner.optionView, child.getWidth(), child.getHeight());
                    UIUtils.updateLayoutMargin(this.owner.optionView, location[0], location[1], 0, 0);
                    this.owner.helperView.setVisibility(View.VISIBLE);
                    this.owner.guideAnimation.loop(true);
                    this.owner.guideAnimation.playAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
