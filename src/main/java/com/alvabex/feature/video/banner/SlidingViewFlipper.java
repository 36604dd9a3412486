/*
 * A ViewFlipper that also lets the user swipe between children and reports every page change to
 * registered listeners. Horizontal movement past a small slop is intercepted from child views and
 * then handled in onTouchEvent. A rightward swipe shows the previous child with left-side
 * animations, and a leftward swipe shows the next child with right-side animations. Automatic
 * flipping stops while the finger moves and restarts after a swipe; setSlideEnable turns swiping
 * off without affecting listeners.
 */
package com.alvabex.feature.video.banner;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingViewFlipper extends ViewFlipper {

    private Animation inLeftAnim;
    private Animation outRightAnim;
    private Animation inRightAnim;
    private Animation outLeftAnim;
    private float touchSlop;
    private float touchStartX;
    private boolean slideEnabled = true;

    private List<OnPageChangedListener> listeners = new ArrayList<OnPageChangedListener>();

    public SlidingViewFlipper(Context context) {
        this(context, null);
    }

    public SlidingViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        inRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        outLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        inLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        outRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);


        // The forward pair is the default until a backward swipe replaces it.
        setInAnimation(inRightAnim);
        setOutAnimation(outLeftAnim);


        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // getScaledPagingTouchSlop returns an int, so the division truncates before widening to
        // float, e.g. 48 gives 6 and 50 also gives 6.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration) / 8;
    }

    @Override
    public void showNext() {
        super.showNext();
        // Listeners receive the index of the child now shown, after the switch has happened.
        for (OnPageChangedListener listener : listeners) {
            listener.onPageChanged(getDisplayedChild());
        }
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        for (OnPageChangedListener listener : listeners) {
            listener.onPageChanged(getDisplayedChild());
        }
    }

    public void addListener(OnPageChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setSlideEnable(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // Returning true takes the gesture from the child, so later events go to
                // onTouchEvent.
                if (slideEnabled && Math.abs(ev.getX() - touchStartX) > touchSlop) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                if ((slideEnabled && ev.getX() - touchStartX > touchSlop) || ((slideEnabled
                        && touchStartX - ev.getX() > touchSlop))) {
                    return true;
                }
                // A release within the slop restores the forward pair, which a backward swipe
                // leaves set.
                setInAnimation(inRightAnim);
                setOutAnimation(outLeftAnim);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Lets parents intercept again once the finger lifts.
                requestDisallowInterceptTouchEvent(false);
                if (slideEnabled && ev.getX() - touchStartX > touchSlop) {
                    setInAnimation(inLeftAnim);
                    setOutAnimation(outRightAnim);
                    showPrevious();
                    // Restarts the automatic flipping that the move events stopped.
                    startFlipping();
                } else if (slideEnabled && touchStartX - ev.getX() > touchSlop) {
                    setInAnimation(inRightAnim);
                    setOutAnimation(outLeftAnim);
                    showNext();
                    startFlipping();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps parents from taking the horizontal gesture and pauses auto flipping;
                // returning true keeps later events of the gesture coming here.
                requestDisallowInterceptTouchEvent(true);
                stopFlipping();
                return true;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public static interface OnPageChangedListener {
        void onPageChanged(int position);
    }
}
