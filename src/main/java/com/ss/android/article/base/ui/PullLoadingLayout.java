/*
 * Runs the app's pull-to-refresh header by overriding the hooks of LoadingLayout. While the user
 * pulls, arrowImage grows and turns with the pull. On release, it animates back to upright at full
 * size. showProgress hides the arrow and shows progressBar, and showArrow reverses that.
 * isAnimating reports whether the spinner is currently shown.
 */
package com.ss.android.article.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.handmark.pulltorefresh.library.layout.LoadingLayout;

/**
 * The app's pull-to-refresh header: the arrow grows and turns with the pull, and the progress
 * spinner replaces it while refreshing.
 */
@SuppressLint("ViewConstructor")
public class PullLoadingLayout extends LoadingLayout {

    public PullLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    protected void setPullProgress(float scaleOfLayout) {
        // Scale is clamped to 0.3..1 and rotation follows the pull up to 180°. A pull of 0.5 gives
        // scale 0.5 and 90°, a pull of 0.1 gives scale 0.3 and 18°, and a pull of 1.4 gives scale
        // 1 and 180°.
        float scale = Math.max(0.3f, Math.min(1f, scaleOfLayout));
        arrowImage.setScaleX(scale);
        arrowImage.setScaleY(scale);
        arrowImage.setRotation(Math.min(1f, scaleOfLayout) * 180f);
    }

    @Override
    protected void onReleaseAnimation() {
        arrowImage.animate().rotation(0f).scaleX(1f).scaleY(1f).setDuration(150L).start();
    }

    @Override
    protected void showProgress() {
        arrowImage.clearAnimation();
        // INVISIBLE keeps the arrow's space, so the header does not shift when the spinner
        // appears.
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isAnimating() {
        // isShown is true only when the bar and all its ancestors are visible and attached.
        return progressBar.isShown();
    }

    @Override
    protected void startArrowAnimation() {
        // Turns the arrow to 180° over 150 ms.
        arrowImage.animate().rotation(180f).setDuration(150L).start();
    }

    @Override
    protected void showArrow() {
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
    }
}
