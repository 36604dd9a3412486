/*
 * Keeps the full text and the append text apart from what is shown: each change puts the full text
 * back and requests layout, and onLayout, when the text lays out in more lines than the limit,
 * swaps in a cut version. The fitting flag stops the setText made inside onLayout from starting
 * the cut again while it runs.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Shows text within its line limit; when the text does not fit, it is cut and ends with an
 * ellipsis followed by the append text.
 */
public class EmojiAppendableEllipsisTextView extends EllipsisTextView {
    private static final String ELLIPSIS = "\u2026";
    private CharSequence realText = "";
    private CharSequence appendText = "";
    private boolean fitting;

    public EmojiAppendableEllipsisTextView(Context context) {
        super(context);
    }

    public EmojiAppendableEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppendText(CharSequence text) {
        appendText = text != null ? text : "";
        requestFit();
    }

    public void setRealText(CharSequence text) {
        realText = text != null ? text : "";
        requestFit();
    }

    private void requestFit() {
        setText(realText);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (fitting) {
            return;
        }
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        // Nothing is cut without a positive line limit or when the text fits within it.
        if (layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        // Cut at the end of the last allowed line, then trim until the tail fits in its width.
        int end = layout.getLineEnd(maxLines - 1);
        // The whole layout width is the room for the last shown line, ellipsis and append text
        // included.
        float available = layout.getWidth();
        int lineStart = layout.getLineStart(maxLines - 1);
        fitting = true;
        try {
            // Each pass drops one character, so the loop runs at most once per character of that
            // line; if nothing fits it stops at the line start, leaving that line as only the
            // ellipsis and append text.
            while (end > lineStart) {
                CharSequence tail = TextUtils.concat(realText.subSequence(lineStart, end), ELLIPSIS, appendText);
                if (getPaint().measureText(tail, 0, tail.length()) <= available) {
                    break;
                }
                end--;
            }
            SpannableStringBuilder shown = new SpannableStringBuilder(realText, 0, end);
            shown.append(ELLIPSIS).append(appendText);
            setText(shown);
        } finally {
            fitting = false;
        }
    }
}
