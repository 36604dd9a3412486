/*
 * Shows a percent seek bar with a played part, a buffered part and a draggable thumb, plus a
 * helper that turns commodity times into marks. Progress is an int in 0..100 and the buffered
 * value is a float in 0..100. Drawing maps percent across a track inset by the thumb radius on
 * each side. A touch maps x back to percent through the same track and reports it with fromUser
 * true, between the start and stop tracking callbacks. Code calling setProgress gets callbacks
 * too, but with fromUser false.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.model.Commodity;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's seek bar in percent: played part, buffered part and a thumb the user can drag.
 */
public class SSSeekBar extends View {

    public interface OnSSSeekBarChangeListener {
        void onProgressChanged(SSSeekBar view, int progress, boolean fromUser);

        void onStartTrackingTouch(SSSeekBar view);

        void onStopTrackingTouch(SSSeekBar view);
    }

    /**
     * A commodity's place on the bar, as a fraction of the video; passed once playback went by it.
     */
    public static class Mark {
        /**
         * buildMarks fills the id and fraction and leaves isPassed false.
         */
        public String commodityId;
        public float fraction;
        public boolean isPassed;
    }

    /**
     * One mark per commodity with an id; an unknown duration gives none.
     */
    public static List<Mark> buildMarks(List<Commodity> commodities, int durationSeconds) {
        List<Mark> marks = new ArrayList<>();
        // Always returns a list, which is empty when the input is null or the duration is 0 or
        // negative.
        if (commodities == null || durationSeconds <= 0) {
            return marks;
        }
        for (Commodity commodity : commodities) {
            // Commodities that are null or have no id are skipped.
            if (commodity == null || commodity.mCommodityId == null) {
                continue;
            }
            Mark mark = new Mark();
            mark.commodityId = commodity.mCommodityId;
            // The float cast avoids integer division. An insert time of 30 in a video of 120 gives
            // 0.25, a time of 150 clamps to 1, and a negative time clamps to 0.
            mark.fraction = Math.max(0f, Math.min(1f, commodity.mInsertTime / (float) durationSeconds));
            marks.add(mark);
        }
        return marks;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight;
    private final float thumbRadius;
    private int progress;
    private float secondaryProgress;
    private boolean tracking;
    private OnSSSeekBarChangeListener listener;

    public SSSeekBar(Context context) {
        this(context, null);
    }

    public SSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The track is 2 dp high and the thumb radius is 6 dp.
        trackHeight = 2 * density;
        thumbRadius = 6 * density;
    }

    public void setOnSSSeekBarChangeListener(OnSSSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    public float getSecondaryProgress() {
        return secondaryProgress;
    }

    public void setSecondaryProgress(float progress) {
        secondaryProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    private void setProgressInternal(int value, boolean fromUser) {
        value = Math.max(0, Math.min(100, value));
        // A value that clamps to the current progress neither redraws nor calls back; at 100,
        // setting 150 does nothing.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, value, fromUser);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the full thumb diameter plus vertical padding; resolveSize keeps it
        // within the parent's limit.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        // The track is inset by the thumb radius, so the thumb at 0% or 100% is not clipped at the
        // edge.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least 1, so trackTo never divides by zero when the view is narrower than the thumb.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float width = trackWidth();
        float centerY = getHeight() / 2f;
        float top = centerY - trackHeight / 2;
        float bottom = centerY + trackHeight / 2;
        paint.setColor(0x4dffffff);
        canvas.drawRect(left, top, left + width, bottom, paint);
        paint.setColor(0x99ffffff);
        canvas.drawRect(left, top, left + width * secondaryProgress / 100f, bottom, paint);
        paint.setColor(0xfff85959);
        // With the track starting at 16, 300 px wide and progress 50, the thumb sits at x 166.
        float thumbX = left + width * progress / 100f;
        canvas.drawRect(left, top, thumbX, bottom, paint);
        paint.setColor(0xffffffff);
        // The thumb is drawn at full radius while dragging and at 75% of it otherwise.
        canvas.drawCircle(thumbX, centerY, tracking ? thumbRadius : thumbRadius * 0.75f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches are not consumed and fall through to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before the stop callback, so the listener reads
                // the final progress.
                trackTo(event.getX());
                tracking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void trackTo(float x) {
        // Maps x into percent along the track and rounds. With the track starting at 16 and 300 px
        // wide, x 91 gives 25; x left of the track gives a negative value, which clamps to 0.
        setProgressInternal(Math.round((x - trackLeft()) * 100f / trackWidth()), true);
    }
}
