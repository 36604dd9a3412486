package com.ss.android.article.base.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * End of the digg icon's exit step: the icon is hidden again (gone inside a LinearLayout, where it
 * must take no space; invisible elsewhere, as when it was created).
 */
class AnimationSetEndListener extends AnimatorEndListener {
    final DiggAnimationView2 view;

    AnimationSetEndListener(DiggAnimationView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(view.getParent() instanceof LinearLayout ? View.GONE : View.INVISIBLE);
    }
}
