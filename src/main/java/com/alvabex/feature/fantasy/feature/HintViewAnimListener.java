/*
 * When a HintView's hide animation ends, sets the view GONE first and only then notifies its
 * statusListener, so onHidden sees the view already hidden; a null listener is skipped.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;
import android.view.animation.Animation;

import com.alvabex.feature.fantasy.widget.utils.AnimationEndAdapter;

class HintViewAnimListener extends AnimationEndAdapter {
    final HintView owner;

    HintViewAnimListener(HintView hintView) {
        this.owner = hintView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.setVisibility(View.GONE);
        if (this.owner.statusListener != null) {
            this.owner.statusListener.onHidden();
        }
    }
}
