/*
 * Keeps the text and a Paint set up by the setters, each of which invalidates the drawable so it
 * is redrawn. The intrinsic size is measured with the same paint, and draw centres the text in
 * whatever bounds the host gives.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** Draws a tab's text as a drawable, centred in its bounds. */
public class TabTextDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setText turns null into an empty string, which measures to width 0.
     */
    private CharSequence text = "";

    public TabTextDrawable(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(int unit, float size) {
        // applyDimension converts the size from the given unit to pixels; for example, 14 in
        // COMPLEX_UNIT_SP at a scaled density of 2 gives 28 px.
        paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height spans ascent to descent; ascent is negative, so ascent -20 and descent 5 give
        // 25.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the middle of the ascent-to-descent span sits on the bounds'
        // centre: centre 50, ascent -20 and descent 5 give a baseline of 57.5.
        float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2;
        // The CENTER alignment set in the constructor makes this x the middle of the text.
        canvas.drawText(text, 0, text.length(), b.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the text covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
