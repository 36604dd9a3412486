/*
 * Draws its own content rather than holding child views: contentWidth sums the icon width, the gap
 * and the measured text width; onMeasure adds the padding to that and to the taller of the icon
 * and the text line; onDraw places icon then text across the width by the horizontal gravity and
 * centres both vertically. Setters store values and relayout and redraw only when their flag is
 * true; state colours are followed in drawableStateChanged.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * A compact label: an optional icon followed by one line of text. Each setter takes a flag that
 * says whether to lay out and redraw at once.
 */
public class DrawableButton extends View {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private Drawable drawable;
    private ColorStateList textColor = ColorStateList.valueOf(0xffffffff);
    private int minWidth;
    private int iconPadding;
    /**
     * Only the horizontal bits are read, in onDraw; vertical placement is always centred.
     */
    private int gravity = Gravity.CENTER;

    public DrawableButton(Context context) {
        this(context, null);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        // Starts with the list's default colour; drawableStateChanged later swaps in the colour
        // for the current state.
        textPaint.setColor(textColor.getDefaultColor());
    }

    /**
     * With now false the change waits until something else lays out or redraws the view, so
     * callers can batch several setters and pass true on the last one.
     */
    private void update(boolean now) {
        if (now) {
            requestLayout();
            invalidate();
        }
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text, boolean now) {
        this.text = text != null ? text : "";
        update(now);
    }

    public void setDrawable(Drawable drawable, boolean now) {
        this.drawable = drawable;
        if (drawable != null) {
            // Bounds are fixed at the intrinsic size at the origin; onDraw moves the canvas, not
            // the bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        update(now);
    }

    public void setMinWidth(int minWidth, boolean now) {
        this.minWidth = minWidth;
        update(now);
    }

    public void setGravity(int gravity, boolean now) {
        this.gravity = gravity;
        update(now);
    }

    public void setIconPadding(int padding, boolean now) {
        this.iconPadding = padding;
        update(now);
    }

    public void setTextSizePx(int size, boolean now) {
        textPaint.setTextSize(size);
        update(now);
    }

    public void setTextColor(ColorStateList color, boolean now) {
        // A null list is ignored and the current colour stays.
        if (color != null) {
            textColor = color;
            textPaint.setColor(color.getColorForState(getDrawableState(), color.getDefaultColor()));
        }
        update(now);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        textPaint.setColor(textColor.getColorForState(getDrawableState(), textColor.getDefaultColor()));
        invalidate();
    }

    private int contentWidth() {
        int width = 0;
        if (drawable != null) {
            width += drawable.getIntrinsicWidth();
        }
        if (text.length() > 0) {
            if (drawable != null) {
                // The gap counts only when both icon and text are present, so an icon alone
                // measures just its own width.
                width += iconPadding;
            }
            width += (int) Math.ceil(textPaint.measureText(text, 0, text.length()));
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int contentHeight = text.length() > 0 ? fm.descent - fm.ascent : 0;
        if (drawable != null) {
            contentHeight = Math.max(contentHeight, drawable.getIntrinsicHeight());
        }
        // minWidth includes the padding. Example: icon 16, gap 4, text 40.3 rounded up to 41,
        // padding 8 on each side gives 16+4+41+16 = 77, and a minWidth of 90 makes it 90.
        int width = Math.max(minWidth, contentWidth() + getPaddingLeft() + getPaddingRight());
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentWidth = contentWidth();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x = getPaddingLeft();
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            // Example: inner width 100 and content 60 start 20 in when centred and 40 in when
            // right-aligned; any other horizontal gravity starts at the left padding.
            x += (innerWidth - contentWidth) / 2f;
        } else if (horizontal == Gravity.RIGHT) {
            x += innerWidth - contentWidth;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (drawable != null) {
            canvas.save();
            canvas.translate(x, centerY - drawable.getIntrinsicHeight() / 2f);
            drawable.draw(canvas);
            canvas.restore();
            x += drawable.getIntrinsicWidth() + iconPadding;
        }
        if (text.length() > 0) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so this centres the glyph box on centerY: with ascent -12 and
            // descent 4 the baseline lands 4 px below it.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, 0, text.length(), x, baseline, textPaint);
        }
    }
}
