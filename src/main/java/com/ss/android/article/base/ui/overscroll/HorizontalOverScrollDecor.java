/*
 * Drives a horizontal over-scroll for a RecyclerView from its own touch listener: an outward drag
 * at an edge moves the view's translationX, scaled by the ratios, and a release animates it back
 * to zero. Offset changes pass through setOffset and state changes through setState, so both
 * listeners see each one.
 */
package com.ss.android.article.base.ui.overscroll;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ss.android.article.base.ui.overscroll.adapter.RecyclerViewOverScrollAdapter;

/**
 * Horizontal over-scroll: at an end of the list a further drag moves the whole list, slowed by the
 * drag ratios, and releasing springs it back.
 */
public class HorizontalOverScrollDecor implements OverScrollDecor, View.OnTouchListener {
    private final RecyclerViewOverScrollAdapter adapter;
    private final float forwardRatio;
    private final float backwardRatio;
    private final float decelerateFactor;
    private OverScrollUpdateListener updateListener;
    private OverScrollStateListener stateListener;
    private int state = STATE_IDLE;
    private float lastX;
    private boolean tracking;
    private ValueAnimator bounceAnimator;

    /**
     * forwardRatio slows the pull away from the end, backwardRatio the move back towards it;
     * decelerateFactor shapes the spring back (negative values start faster).
     */
    public HorizontalOverScrollDecor(RecyclerViewOverScrollAdapter adapter, float forwardRatio,
                                     float backwardRatio, float decelerateFactor) {
        this.adapter = adapter;
        this.forwardRatio = forwardRatio;
        this.backwardRatio = backwardRatio;
        this.decelerateFactor = decelerateFactor;
        View view = adapter.getView();
        // Setting the touch listener here means the decor sees events before the RecyclerView;
        // disabling over-scroll mode removes the platform edge glow.
        view.setOnTouchListener(this);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void setUpdateListener(OverScrollUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public void setStateListener(OverScrollStateListener listener) {
        stateListener = listener;
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (stateListener != null && old != newState) {
            stateListener.onOverScrollStateChange(this, old, newState);
        }
    }

    private void setOffset(float offset) {
        adapter.getView().setTranslationX(offset);
        if (updateListener != null) {
            // The listener gets the state current at the time, so during the spring back it reads
            // 3.
            updateListener.onOverScrollUpdate(this, state, offset);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Adding the translation gives the finger position in the parent: with the view
                // shifted 50 px, a local x of 250 becomes 300, so the view's own movement does not
                // skew dx.
                lastX = event.getX() + v.getTranslationX();
                tracking = false;
                // Catching a spring back mid-way resumes the drag from where the view is, on the
                // side its sign shows.
                if (bounceAnimator != null && bounceAnimator.isRunning()) {
                    bounceAnimator.cancel();
                    float current = v.getTranslationX();
                    if (current != 0f) {
                        tracking = true;
                        setState(current > 0 ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE);
                    } else {
                        setState(STATE_IDLE);
                    }
                }
                // Returning false lets the RecyclerView see the down event too.
                return false;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX() + v.getTranslationX();
                float dx = x - lastX;
                lastX = x;
                float offset = v.getTranslationX();
                if (!tracking) {
                    // A pull starts only when moving outward at an edge: rightward at the start,
                    // leftward at the end; other moves return false and scroll the list.
                    if (dx > 0 && adapter.isInAbsoluteStart()) {
                        tracking = true;
                        setState(STATE_DRAG_START_SIDE);
                    } else if (dx < 0 && adapter.isInAbsoluteEnd()) {
                        tracking = true;
                        setState(STATE_DRAG_END_SIDE);
                    } else {
                        return false;
                    }
                }
                // away is true when the move grows the pull. With forwardRatio 3, an offset of 30
                // and dx +9 at the start side gives 33; with backwardRatio 1, dx -9 gives 21.
                boolean away = (state == STATE_DRAG_START_SIDE) == (dx > 0);
                float next = offset + dx / (away ? forwardRatio : backwardRatio);
                // Crossing zero ends the pull, pins the offset at zero and hands later moves back
                // to the list.
                if ((state == STATE_DRAG_START_SIDE && next <= 0) || (state == STATE_DRAG_END_SIDE && next >= 0)) {
                    tracking = false;
                    setOffset(0);
                    setState(STATE_IDLE);
                    return false;
                }
                setOffset(next);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                bounceBack(v.getTranslationX());
                return true;
            default:
                return false;
        }
    }

    private void bounceBack(float from) {
        setState(STATE_BOUNCE_BACK);
        ValueAnimator animator = ValueAnimator.ofFloat(from, 0f);
        bounceAnimator = animator;
        // Duration grows with distance: 150 px springs back in 350 ms, and 600 px or more takes
        // the 800 ms cap.
        animator.setDuration(Math.min(800L, 200L + (long) Math.abs(from)));
        // Only the factor's size counts, with a floor of 0.5: -2 gives 2 and 0.2 gives 0.5.
        animator.setInterpolator(new DecelerateInterpolator(Math.max(0.5f, Math.abs(decelerateFactor))));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setOffset(value);
                // The last animated value is the 0 target, which returns the state to idle.
                if (value == 0f) {
                    setState(STATE_IDLE);
                }
            }
        });
        animator.start();
    }
}
