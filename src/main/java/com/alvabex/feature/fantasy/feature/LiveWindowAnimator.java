/*
 * Moves the live-stream window between four states: full screen, a small square window at
 * startTranslationY, hidden, and an initial transparent full-screen state. Each public method
 * first snaps the view to the values of a known state through applyState, which cancels running
 * animations. It then records the target state and starts the animation toward it, so a call made
 * mid-animation resumes from consistent values. Size changes come from a ValueAnimator whose
 * update and end listeners resize the layout, while alpha, scale and vertical position use the
 * view's ViewPropertyAnimator.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.widget.RatioTextureView;
import com.alvabex.feature.fantasy.widget.RoundRelativeLayout;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

/**
 * 直播窗口动画控制
 */
class LiveWindowAnimator {

    /** 初始状态 */
    private final static int STATUS_NONE = 0x400;
    /** 全屏状态 */
    private final static int STATUS_FULL = 0x401;
    /** 可见状态，且是小屏幕 */
    private final static int STATUS_SHOW = 0x402;
    /** 不可见状态，等待可见动画 */
    private final static int STATUS_HIDE = 0x403;

    /** 直播窗口最大圆角尺寸 */
    float cornerRadiusMax;
    /** 屏幕宽度 */
    int screenWidth;
    /** 屏幕高度 */
    int screenHeight;
    /** 直播窗口中等尺寸宽高 */
    float sizeMedium;

    /** 被动画的控件 */
    RoundRelativeLayout layout;

    /** 小窗状态下的纵向偏移 */
    private float startTranslationY;

    /** 当前状态 */
    private int state = STATUS_NONE;

    /** 尺寸变换动画 */
    private ValueAnimator animator;

    /** 还原用的控件 */
    private View shrinkView;

    LiveWindowAnimator(Context context, RoundRelativeLayout animalLayout, RatioTextureView textureView, View shrinkView) {
        this.layout = animalLayout;
        this.shrinkView = shrinkView;

        screenWidth = UIUtils.getScreenWidth(context);
        screenHeight = UIUtils.getScreenHeight(context);

        // Example: a 1080 x 1920 screen gives a texture ratio of 1920 / 1080 ≈ 1.78.
        float ratio = (float) screenHeight / screenWidth;
        textureView.setRatio(ratio, true);


        sizeMedium = context.getResources().getDimension(R.dimen.fantasy_live_medium_size);
        // Half the side of the small square, the largest radius the square can take.
        cornerRadiusMax = sizeMedium / 2f;

        // Vertical offset of the small window, in which screenWidth / 2 is integer division.
        // Example: margin 40, sizeMedium 200 and width 1080 give 40 + 100 - 540 = -400.
        startTranslationY = context.getResources().getDimension(R.dimen.fantasy_live_small_top_margin) + sizeMedium / 2f - screenWidth / 2;
    }

    /**
     * 淡入显示视图
     *
     * @param duration 动画时长
     * @param listener 动画监听，用于处理视图状态
     */
    void fadeIn(long duration, Animator.AnimatorListener listener) {
        // A call while the state is FULL, which collapse also sets, returns without touching the
        // view.
        if (state == STATUS_FULL) {
            return;
        }
        //初始化还原状态
        applyState(STATUS_NONE);

        // The state is set before the fade starts, so calls made during the fade treat the window
        // as full.
        state = STATUS_FULL;
        layout.animate().alpha(1).setInterpolator(new DecelerateInterpolator()).setDuration(duration).setListener(listener).start();
    }

    /**
     * 播放直播窗口变小的动画
     */
    void advance() {
        // 缩小动画可能在中途被打断，这里更新动画参数
        if (state == STATUS_FULL) {
            // Snapping to the full values first makes the shrink start from full size even if a
            // grow was interrupted.
            applyState(STATUS_FULL);
            state = STATUS_SHOW;
            animateSize(true);
        } else if (state == STATUS_HIDE) { // 需要更新最终的数值
            // From hidden, the small window pops in instead of shrinking.
            expand();
        } else if (state == STATUS_SHOW) { // 还原小窗数据
            // Already small: only re-applies the small-window values, which ends any animation in
            // progress.
            applyState(STATUS_SHOW);
        }
    }

    /**
     * 播放直播窗口还原的动画
     */
    void collapse() {
        if (state == STATUS_FULL) {
            return;
        }
        // 还原动画可能在中途被打断，这里更新动画参数
        applyState(STATUS_SHOW);
        state = STATUS_FULL;
        animateSize(false);
    }

    /**
     * 直播窗口开始动画
     *
     * @param animEnlarge true 时缩小为小窗，false 时还原全屏
     */
    private void animateSize(boolean animEnlarge) {
        // The value runs from 0 to 1 when shrinking and from 1 to 0 when growing;
        // LiveWindowUpdateListener maps 0 to the screen dimensions and 1 to sizeMedium.
        animator = animEnlarge ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);

        // 执行还原动画时显示 shrinkView
        UIUtils.setViewVisibility(shrinkView, animEnlarge ? View.GONE : View.VISIBLE);

        // 动画期间固定缩放中心点
        layout.setPivotX(0f);
        // Pivot at the top-left while the size changes, instead of the centre that expand uses for
        // its pop-in.
        layout.setPivotY(0f);

        // 使用 elastic 做为动画插值器
        animator.addUpdateListener(new LiveWindowUpdateListener(this));
        // The end listener fixes the final size; ValueAnimator also calls it when applyState
        // cancels this animator.
        animator.addListener(new LiveWindowEndListener(this, animEnlarge));
        // Shrinking takes 400 ms and growing 800 ms for the size, while the translation below
        // takes 600 ms and 400 ms.
        animator.setDuration(animEnlarge ? 400 : 800);
        animator.setInterpolator(new ElasticOutInterpolator(2f));

        animator.start();

        layout.setTranslationY(animEnlarge ? 0 : startTranslationY);
        layout.animate().translationY(animEnlarge ? startTranslationY : 0).setDuration(animEnlarge ? 600 : 400).
                setInterpolator(new ElasticOutInterpolator(2f)).
                setListener(new TranslationResetListener(this, animEnlarge)).start();
    }

    /**
     * 小窗弹出动画
     */
    void expand() {
        if (state == STATUS_SHOW) { // 已处于显示状态，直接返回
            return;
        }

        applyState(STATUS_HIDE);
        state = STATUS_SHOW;

        layout.setAlpha(0f);
        // Pivot at the centre of the small square so it grows out of its middle.
        layout.setPivotX(sizeMedium / 2f);
        layout.setPivotY(sizeMedium / 2f);
        layout.setScaleX(0f);
        layout.setScaleY(0f);
        // setListener(null) clears any listener that an earlier fade or move left on the view's
        // shared ViewPropertyAnimator.
        layout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(600).
                setInterpolator(new ElasticOutInterpolator(0.8f)).setListener(null).start();
    }

    /**
     * 直播窗口淡出动画
     */
    void fadeOut() {
        if (state == STATUS_HIDE) { // 已处于隐藏状态，直接返回
            return;
        }
        //直接更新为小视图
        applyState(STATUS_SHOW);
        state = STATUS_HIDE;

        // HideViewListener runs when the fade ends; the state is already HIDE, so another fadeOut
        // returns early.
        layout.animate().alpha(0).setDuration(400).setListener(new HideViewListener(this)).
                setInterpolator(new ElasticOutInterpolator(0.8f)).start();

    }

    /**
     * 手动设置视图数据，一般用于动画切换或者进入竞答时直接切换视图状态
     *
     * @param state 竞答直播窗口状态
     */
    private void applyState(int state) {
        // Makes the layout visible in every state; HIDE relies on alpha and scale 0 instead of
        // visibility.
        UIUtils.setViewVisibility(layout, View.VISIBLE);

        // Cancelling fires the end listeners of the running animations, which set their own layout
        // values; the switch below then overrides them.
        if (animator != null) {
            animator.cancel();
        }
        layout.animate().cancel();

        //根据当前状态设置数值
        switch (state) {
            case STATUS_NONE:
                layout.setAlpha(0);
                layout.setScaleX(1f);
                layout.setScaleY(1f);
                layout.setTranslationY(0);
                layout.setCornerRadius(0f);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(params);
                break;
            case STATUS_FULL:
                layout.setAlpha(1);
                layout.setScaleX(1);
                layout.setScaleY(1);
                layout.setTranslationY(0);
                layout.setCornerRadius(0f);

                params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(params);
                break;
            // These are the resting values that advance and collapse snap to; Math.round turns the
            // float size into whole pixels.
            case STATUS_SHOW:
                layout.setAlpha(1);
                layout.setScaleX(1);
                layout.setScaleY(1);
                layout.setTranslationY(startTranslationY);
                layout.setCornerRadius(cornerRadiusMax);

                params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.height = Math.round(sizeMedium);
                params.width = Math.round(sizeMedium);
                layout.setLayoutParams(params);
                break;
            // The same geometry as SHOW but with alpha and scale 0, the starting point for expand.
            case STATUS_HIDE:
                layout.setAlpha(0);
                layout.setScaleX(0);
                layout.setScaleY(0);
                layout.setTranslationY(startTranslationY);
                layout.setCornerRadius(cornerRadiusMax);

                params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.height = Math.round(sizeMedium);
                params.width = Math.round(sizeMedium);
                layout.setLayoutParams(params);
                break;
        }
    }


}
