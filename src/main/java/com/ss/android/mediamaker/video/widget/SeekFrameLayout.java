/*
 * A frame layout with a draggable thumb. Touches anywhere move the thumb layout horizontally so
 * that it centres on the finger, clamped inside the layout's width. The thumb's position is
 * reported to a SeekChangeListener as a fraction from 0 to 1. Child views are looked up by id
 * after inflation, and the background and thumb views are exposed so a controller can put a
 * thumbnail strip and a preview in them. Touch handling stops when seekEnabled is false or the
 * view is disabled.
 */
package com.ss.android.mediamaker.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.zenretor.android.R;

import ui.AlphaImageView;

public class SeekFrameLayout extends FrameLayout {

    private static final String TAG = SeekFrameLayout.class.getSimpleName();
    /**
     * Taken from the measure spec sizes, not the measured result; width is the drag range used by
     * updateThumb.
     */
    private int width;
    private int height;
    boolean seekEnabled = true;
    private View thumbViewLayout;
    private View thumbView;
    private View backgroundView;
    private AlphaImageView foregroundView;
    private SeekChangeListener seekListener;

    public SeekFrameLayout(Context context) {
        super(context);
    }

    public SeekFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain views with these ids; a missing thumb_view_layout or
        // foreground_stub fails here with a null dereference.
        thumbViewLayout = findViewById(R.id.thumb_view_layout);
        thumbViewLayout.setBackgroundResource(R.drawable.material_video_cover_thumb_bg);
        thumbView = findViewById(R.id.thumb_view);
        backgroundView = findViewById(R.id.background_view);
        foregroundView = (AlphaImageView) findViewById(R.id.foreground_stub);
        foregroundView.setPressed(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while enabled keeps touches from reaching child views, so the
        // whole area acts as the seek bar.
        return seekEnabled && isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekEnabled || !isEnabled()) {
            return false;
        }
        // DOWN, MOVE and UP all reposition the thumb, so a tap jumps straight there; other actions
        // are consumed without a seek.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                updateThumb(event);
                break;

            default:
                break;
        }
        return true;
    }

    private void updateThumb(MotionEvent event) {
        Logger.d(TAG, "MotionEvent x = " + event.getX() + ", y = " + event.getY());
        final int thumbWidth = thumbViewLayout.getMeasuredWidth();
        // Centres the thumb under the finger: x = 300 with a 100 px thumb gives a left edge of
        // 250.
        final float moveX = event.getX() - thumbWidth / 2.0f;
        if (moveX < (float) 0) {
            thumbViewLayout.setX(0);
        } else if (moveX > (float) (width - thumbWidth)) {
            thumbViewLayout.setX(width - thumbWidth);
        } else {
            thumbViewLayout.setX(moveX);
        }

        // Derived from the clamped position, so it stays within 0..1; with width 1000, thumb 100
        // and left edge 450 it is 0.5.
        float percentile = thumbViewLayout.getX() / (width - thumbWidth);
        if (seekListener != null) {
            // The listener also gets the raw event, so it can tell a drag from a release.
            seekListener.onSeek(event, percentile);
        }
    }

    public void setOnSeekChangeListener(SeekChangeListener listener) {
        this.seekListener = listener;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public View getThumbView() {
        return thumbView;
    }

    public interface SeekChangeListener {

        void onSeek(MotionEvent event, float percentile);
    }
}
