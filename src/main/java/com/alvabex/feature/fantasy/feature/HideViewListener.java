/*
 * Hides the panel's layout once an animation finishes, so the view stays visible while the
 * animation runs and drops out of layout only afterward.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import com.bytedance.common.utility.UIUtils;

class HideViewListener extends AnimatorListenerAdapter {

    final LiveWindowAnimator panel;

    HideViewListener(LiveWindowAnimator panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UIUtils.setViewVisibility(this.panel.layout, View.GONE);
    }
}
