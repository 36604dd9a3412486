/*
 * An ImageSpan that adds left and right padding around its drawable and centers it on the text
 * line's midline.
 */
package com.alvabex.feature.emoticon.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * <p>用于处理 Emoji 间距 </p>
 */
public class EmojiImageSpan extends ImageSpan {

    public int paddingLeft;
    public int paddingRight;

    public EmojiImageSpan(Drawable b) {
        super(b);
    }




    /**
     * Width is the drawable's right bound plus both paddings. When font metrics are present,
     * ascent and descent are set so the line is as tall as the drawable: for a 40 px drawable and
     * a 20 px font height, below = 20 - 5 = 15 and above = 20 + 5 = 25, giving ascent -25 and
     * descent 15.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int below = drHeight / 2 - fontHeight / 4;
            int above = drHeight / 2 + fontHeight / 4;

            fm.ascent = -above;
            fm.descent = below;

            fm.top = fm.ascent;
            fm.bottom = fm.descent;

        }

        return rect.right + paddingLeft + paddingRight;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Shifts the drawing start right by paddingLeft, matching the space getSize reserved.
        x = x + paddingLeft;

        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Worked example: with baseline y = 100, ascent -20, descent 5 and a drawable bottom of
        // 40, transY = (105 + 80) / 2 - 20 = 72.
        int transY;
        transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;  // 算出文本的中心线，再减去Drawable高度的一半，得出与文本中心线对齐时的Y坐标

        transY = (int) (transY + 0.5);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
