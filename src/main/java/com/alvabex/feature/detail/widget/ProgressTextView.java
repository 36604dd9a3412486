/*
 * Shows download state as a text button: the label, text color and background follow a Status, and
 * in DOWNLOADING or PAUSING a progress fill is painted behind the text. The fill goes into an
 * offscreen bitmap holding a rounded base shape, and onDraw copies that bitmap before the text is
 * drawn. setStatus sizes fullRect, progressRect and the bitmap from getWidth and getHeight on its
 * first call, and onDraw in the downloading states relies on them, so setStatus must run after
 * layout. Subclasses can restyle the view by overriding the color and drawable getters.
 */
package com.alvabex.feature.detail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class ProgressTextView extends TextView {
    /**
     * Only base shapes drawn after a change use the new radius, on the next updateBitmap.
     */
    private float cornerRadius = UIUtils.dip2Px(getContext(), 6.0f);
    private Status status = Status.IDLE;
    /**
     * onDraw uses it as a fraction of the width, so 0.4 on a 200 px view fills 80 px; it is not
     * clamped.
     */
    private float progress;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private RectF fullRect;
    private RectF progressRect;
    private Paint basePaint;
    private Paint progressPaint;

    public enum Status {
        IDLE,
        DOWNLOADING,
        PAUSING,
        FAILURE,
        FINISH_INSTALL,
        FINISH_OPEN
    }

    public ProgressTextView(Context context) {
        super(context);
        initView();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The starting look matches the IDLE branch of setStatus.
        setText(R.string.download_now);
        setTextColor(getIdleTextColor());
        setBackgroundDrawable(getIdleBackground());
        // With SRC_IN, the fill lands only where the base round
        // rect already has pixels.
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(getReachedColor());
        this.progressPaint.setAlpha(255);
        this.progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.basePaint.setColor(getBaseColor());
    }

    protected int getIdleTextColor() {
        return getResources().getColor(R.color.ssxinxian3);
    }

    protected Drawable getIdleBackground() {
        return getResources().getDrawable(R.drawable.bg_detail_progress_textview);
    }

    protected Drawable getFinishBackGround() {
        return getResources().getDrawable(R.drawable.bg_detail_progress_textview_finish);
    }

    protected int getDownloadTextColor() {
        return getResources().getColor(R.color.ssxinzi11);
    }

    protected int getBaseColor() {
        return getResources().getColor(R.color.bg_progress_textview_downloading);
    }

    protected int getReachedColor() {
        return getResources().getColor(R.color.ssxinmian8);
    }

    public void setRadius(float radius) {
        this.cornerRadius = radius;
    }

    public Status getStatus() {
        return this.status;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate must run on the UI thread, so calls from other threads use postInvalidate.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void updateBitmap() {
        // Each call starts a new bitmap, which drops any earlier fill and leaves only the base
        // round rect. fullRect must already be set, and a width or height of 0 makes createBitmap
        // throw.
        this.bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        if (this.bitmapCanvas == null) {
            this.bitmapCanvas = new Canvas(this.bitmap);
        } else {
            this.bitmapCanvas.setBitmap(this.bitmap);
        }
        this.bitmapCanvas.drawRoundRect(this.fullRect, this.cornerRadius, this.cornerRadius, this.basePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.status == Status.DOWNLOADING || this.status == Status.PAUSING) {
            // Paint the reached part onto the rounded base, clipped to it by SRC_IN
            this.progressRect.right = ((float) getWidth()) * this.progress;
            this.bitmapCanvas.drawRect(this.progressRect, this.progressPaint);
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        }
        // Drawing the text after the bitmap keeps the label on top of the fill.
        super.onDraw(canvas);
    }

    public void setStatus(Status status) {
        // The rects are fixed at the size seen on the first call.
        if (this.fullRect == null) {
            this.fullRect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        }
        if (this.progressRect == null) {
            this.progressRect = new RectF(0.0f, 0.0f, 0.0f, (float) getHeight());
        }
        if (this.bitmap == null || this.bitmapCanvas == null) {
            updateBitmap();
        }
        if (status == Status.IDLE || status == Status.FAILURE) {
            setBackgroundDrawable(getIdleBackground());
            setTextColor(getIdleTextColor());
        } else if (status == Status.FINISH_INSTALL || status == Status.FINISH_OPEN) {
            setBackgroundDrawable(getFinishBackGround());
            setTextColor(getDownloadTextColor());
        } else {
            // Downloading and pausing remove the background, so the bitmap drawn in onDraw serves
            // as one.
            setBackgroundResource(0);
            setTextColor(getDownloadTextColor());
        }
        switch (status) {
            case IDLE:
                setText(R.string.download_now);
                break;
            case DOWNLOADING:
                // Entering DOWNLOADING from any state other than PAUSING resets the fill with a
                // new bitmap and progress 0. Resuming from PAUSING keeps both, and repeating
                // DOWNLOADING changes nothing in this switch.
                if (this.status != Status.DOWNLOADING) {
                    setText(R.string.downloading);
                    if (this.status != Status.PAUSING) {
                        updateBitmap();
                        this.progress = 0.0f;
                    }
                    break;
                }
                break;
            case PAUSING:
                setText(R.string.pause_download);
                break;
            case FINISH_INSTALL:
                // A finish state sets progress to a full bar, although onDraw paints the fill only
                // in DOWNLOADING and PAUSING.
                this.progress = 1.0f;
                setText(R.string.install_now);
                break;
            case FINISH_OPEN:
                this.progress = 1.0f;
                setText(R.string.open_now);
                break;
            case FAILURE:
                setText(R.string.redownload);
                break;
        }
        // Stored last because the DOWNLOADING case compares against the previous status.
        this.status = status;
    }

    /**
     * Rereads the colors from the getters. In the downloading states it rebuilds the bitmap in the
     * new base color, which clears the fill, and the invalidate at the end repaints the fill up to
     * the current progress.
     */
    public void refreshAppearance() {
        this.basePaint.setColor(getBaseColor());
        this.progressPaint.setColor(getReachedColor());
        this.progressPaint.setAlpha(255);
        switch (this.status) {
            case DOWNLOADING:
            case PAUSING:
                updateBitmap();
                setTextColor(getDownloadTextColor());
                break;
            case FINISH_INSTALL:
            case FINISH_OPEN:
                setBackgroundDrawable(getFinishBackGround());
                setTextColor(getDownloadTextColor());
                break;
            case IDLE:
            case FAILURE:
                setBackgroundDrawable(getIdleBackground());
                setTextColor(getIdleTextColor());
                break;
        }
        invalidate();
    }
}
