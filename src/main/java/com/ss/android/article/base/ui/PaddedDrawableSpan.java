/*
 * Image span that reserves extra horizontal space around its drawable and centers the drawable
 * vertically on the text line.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PaddedDrawableSpan extends ImageSpan {

	private int leftPadding = 0;
	private int rightPadding = 0;

	public PaddedDrawableSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		if (d == null) {
			return 0;
		}
		Rect bounds = d.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			// center the drawable around the text line
			int totalHeight = pfm.bottom - pfm.top;
			int drHeight = bounds.bottom - bounds.top;

			// With a 40 px tall font and a 30 px drawable: bottom = 15 - 10 = 5 and top = 15 + 10
			// = 25, so the line gets ascent -25 and descent 5.
			int bottom = drHeight / 2 - totalHeight / 4;
			int top = drHeight / 2 + totalHeight / 4;

			fm.ascent = -top;
			fm.top = -top;
			fm.bottom = bottom;
			fm.descent = bottom;
		}

		// The returned width adds both paddings to the drawable width, e.g. 24 + 4 + 0 = 28.
		return bounds.width() + this.leftPadding + this.rightPadding;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		if (d != null) {
			canvas.save();
			// Centers within the line box: for top 0, bottom 50 and a drawable ending at 30, the
			// shift is (50 - 30) / 2 + 0 = 10.
			int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
			canvas.translate(x + this.leftPadding, transY);
			d.draw(canvas);
			canvas.restore();
		}
	}

	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}
}
