package com.alvabex.feature.littlevideo.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.zenretor.android.R;

/**
 * Draws a padded string repeated across its width, and can run an endlessly restarting 0-to-1
 * ValueAnimator whose updates go to a MarqueeUpdateListener. setText measures the padded text and
 * widens the view past its slot by one text length through a negative right margin. start builds
 * the animator on demand and times each cycle from that length and speed. stop cancels it and
 * resets the offsets and translation. The view's tag serves as a running flag: true after init and
 * start, false after stop.
 */
public class MarqueeView extends View{

    private ValueAnimator animator;
    private TextPaint paint;
    private String text;
    float textLength;
    float startOffset;
    float offset;
    private int speed = 50;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new TextPaint();
        // Only a placeholder; the txt_size attribute replaces it a few lines down.
        paint.setTextSize(50);
        paint.setAntiAlias(true);

        startOffset = 0;
        offset = 0;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        // Attribute values come back in pixels, but the defaults 50 and 28 are used as raw pixels,
        // not dp.
        speed = ta.getDimensionPixelSize(R.styleable.MarqueeView_speed, 50);
        // A missing colour yields 0, which is fully transparent, for both the text and its shadow.
        int textColor = ta.getColor(R.styleable.MarqueeView_txt_color, 0);
        int textSize = ta.getDimensionPixelSize(R.styleable.MarqueeView_txt_size, 28);
        int textShadow = ta.getColor(R.styleable.MarqueeView_txt_shadow, 0);
        ta.recycle();

        paint.setTextSize(textSize);
        paint.setShadowLayer(1, 1, 1, textShadow);
        paint.setColor(textColor);
        setTag(true);
    }

    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new MarqueeUpdateListener(this));
    }

    public void setText(String text) {
        // The four trailing spaces separate neighbouring copies when the text is tiled in onDraw.
        this.text = text + "    ";
        this.textLength = paint.measureText(this.text);
        // The view needs LinearLayout.LayoutParams, so it must already sit in a LinearLayout with
        // params set, or this cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = -(int) textLength;
        setLayoutParams(lp);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The textLength check also keeps the loop below from never advancing.
        if (!TextUtils.isEmpty(this.text) && textLength != 0) {
            // Copies are drawn every textLength pixels until the width is covered: width 1000 and
            // textLength 300 put copies at 0, 300, 600 and 900.
            for (float x = 0; x < getWidth(); x += textLength) {
                // A baseline at -ascent puts the top of the glyphs at the view's top edge.
                canvas.drawText(text, x, -paint.ascent(), paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height fits one line exactly from ascent to descent, whatever the height spec asks for.
        int height = (int) (paint.descent() - paint.ascent());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void start() {
        if (animator == null) {
            createAnimator();
        }
        setTag(true);
        // One cycle lasts textLength/speed seconds: 600px of text at speed 50 gives 12000 ms.
        animator.setDuration((long) (1000 * textLength / speed));
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Listeners are dropped and the animator is nulled, so the next start builds a fresh
            // one with a new listener.
            animator.removeAllUpdateListeners();
            setTag(false);
            offset = 0;
            startOffset = 0;
            setTranslationX(0);
            animator = null;
        }
    }
}
