/*
 * A one-shot pre-draw listener that cuts a TextView's text down to a line limit and ends it with
 * "…". It sets the shortened text itself, as the text changes.
 */
package com.ss.android.common.util;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/* package */ final class TextEllipsizer implements ViewTreeObserver.OnPreDrawListener {
    final TextView textView;
    final int maxLines;

    TextEllipsizer(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before anything else, so the redraw caused by setText below doesn't run this
        // again.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        Layout layout = textView.getLayout();
        // Nothing changes when the layout isn't ready, when there are fewer lines than the limit,
        // or when there are exactly that many and the last one reports an ellipsis start of 0.
        if (layout == null || (layout.getLineCount() < maxLines
                || (layout.getLineCount() == maxLines
                && layout.getEllipsisStart(maxLines - 1) == 0))) {
            return true;
        }

        // Character offset where the last allowed line ends. Two characters are dropped before it
        // to make room for the "…".
        int lastLineEnd = layout.getLineEnd(maxLines - 1);
        CharSequence text = textView.getText();
        // For very short offsets the whole text length is used instead. A line end of 40 keeps 38
        // characters plus "…".
        if (lastLineEnd <= 2) {
            lastLineEnd = text.length();
        }
        text = text.subSequence(0, lastLineEnd - 2);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.append('…');
        textView.setText(ssb);
        // False cancels this frame's draw, so the view draws next with the shortened text.
        return false;
    }
}
