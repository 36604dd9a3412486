/*
 * Ends each digg animation by posting a DiggViewRecycler to the layout, so the animated view is
 * pooled or removed in a later message rather than inside the animation callback.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.animation.Animation;
import android.widget.ImageView;

class DiggAnimationListener implements Animation.AnimationListener {
    final DiggLayout layout;
    final ImageView view;

    DiggAnimationListener(DiggLayout layout, ImageView view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.layout.post(new DiggViewRecycler(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
