/*
 * Draws recording progress along a bar that spans 30 seconds. It shows a white marker at five
 * seconds, a red bar per finished segment with white dividers after each, and a live red bar for
 * the segment being recorded. Start, stop and redraw requests are posted as messages 1, 2 and 3 to
 * a MessageHandler, whose handleMsg sets the recording flag and invalidates. setData supplies the
 * VideoRecorder, whose segment durations and recording time are read on every draw.
 */
package com.ss.android.media.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.media.recorder.VideoRecorder;
import com.zenretor.android.R;

public class TTVideoRecorderProgressView extends View implements MessageHandler.MessageCallback {
    private Paint progressPaint;
    private Paint dividerPaint;
    private VideoRecorder recorder;
    private boolean recording;
    private boolean detached;
    /**
     * Messages sent here come back to this view's handleMsg, so state changes and invalidation run
     * on the handler's thread.
     */
    private Handler handler = new MessageHandler(this);

    public TTVideoRecorderProgressView(Context context) {
        super(context);
        init();
    }

    public TTVideoRecorderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TTVideoRecorderProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.progressPaint = new Paint();
        this.dividerPaint = new Paint();
        setBackgroundColor(getResources().getColor(R.color.material_white_30));
        this.progressPaint.setColor(getResources().getColor(R.color.material_red));
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setColor(getResources().getColor(R.color.white));
        this.dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // the bar spans 30000 ms; a marker sits at the 5000 ms point
        int fiveSecondPos = (w * 5000) / 30000;
        // With a width of 300 px, the marker starts at 300*5000/30000 = 50 px and is 2 dp wide.
        drawBar(canvas, fiveSecondPos, fiveSecondPos + DimenUtils.dpToPx(2.0f), h, this.dividerPaint);
        if (this.recorder != null) {
            int p = 0;
            int count = this.recorder.getVideoCount();
            // While recording, the loop below covers getVideoCount()-1 segments and leaves the
            // last for the live bar. Otherwise the count is raised by one so all segments draw:
            // with 3 videos and no recording, count becomes 4 and i runs 0 to 2.
            if (!this.recorder.isRecording()) {
                count++;
            }
            for (int i = 0; i < count - 1; i++) {
                // Integer math multiplies before dividing. For example, a 6000 ms segment on a 300
                // px bar is 60 px wide.
                int d = p + ((this.recorder.getSegmentDuration(i) * w) / 30000);
                drawBar(canvas, p, d, h, this.progressPaint);
                // Each segment is followed by a 2 dp divider, and the next segment starts after
                // it.
                p = d + DimenUtils.dpToPx(2.0f);
                drawBar(canvas, d, p, h, this.dividerPaint);
            }
            // The live bar needs both this view's flag, set by message 1, and the recorder's own
            // recording state.
            if (this.recording && this.recorder.isRecording()) {
                drawBar(canvas, p, p + ((this.recorder.getRecordingTime() * w) / 30000), h, this.progressPaint);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                this.recording = true;
                invalidate();
                return;
            case 2:
                this.recording = false;
                invalidate();
                return;
            case 3:
                // Only redraw requests are skipped while detached; messages 1 and 2 still update
                // the flag and invalidate.
                if (!this.detached) {
                    invalidate();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }

    public void setData(VideoRecorder data) {
        this.recorder = data;
        invalidate();
    }

    public void startRecording() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1);
        }
    }

    public void stopRecording() {
        // Removing a pending start first means a start not yet handled cannot set recording to
        // true after this stop.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(2);
    }

    public void requestRedraw() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(3);
        }
    }

    private void drawBar(Canvas canvas, int left, int right, int height, Paint p) {
        // Fills a full-height rectangle from left to right.
        canvas.drawRect(left, 0.0f, right, height, p);
    }
}
