/*
 * Measures the full text against the view's width and line limit on every measure pass, and swaps
 * in a cut copy ending in the append text when it runs over. setRealText keeps the full text that
 * each pass starts from, so later passes never work on an already cut copy.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows its text within its max lines; when the text does not fit, it is cut and the append
 * text (such as "view all") is put at the end of the last line.
 */
public class ExpandableTextView extends TextView {

    private CharSequence realText = "";
    private CharSequence appendText;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRealText(CharSequence text) {
        realText = text != null ? text : "";
        setText(realText);
        requestLayout();
    }

    public void setAppendText(CharSequence text) {
        appendText = text;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int maxLines = getMaxLines();
        // Fitting needs a known width and a finite, positive line limit; without them the text
        // last set is measured as it is.
        if (width > 0 && maxLines > 0 && maxLines < Integer.MAX_VALUE) {
            setText(fit(width, maxLines));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("deprecation")
    private CharSequence fit(int width, int maxLines) {
        Layout layout = new StaticLayout(realText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxLines) {
            return realText;
        }
        CharSequence tail = appendText != null ? appendText : "…";
        float tailWidth = getPaint().measureText(tail.toString());
        // Only the last allowed line is trimmed: with maxLines 3, the end of the third line drops
        // one character at a time until that line's text plus the tail fits the width.
        int lineStart = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        while (end > lineStart && getPaint().measureText(realText, lineStart, end) + tailWidth > width) {
            end--;
        }
        // Trailing line breaks are dropped as well, so the tail lands on that line rather than on
        // a new one.
        while (end > lineStart && (realText.charAt(end - 1) == '\n')) {
            end--;
        }
        return new SpannableStringBuilder(realText, 0, end).append(tail);
    }
}
