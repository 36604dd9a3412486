/*
 * After each layout isTextEllipsized inspects the text layout, and onLayout reports the result to
 * the listener only when it differs from the last one reported. Setting a listener clears that
 * memory, so the next layout reports to it whatever the result.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells a listener whether its text is cut off, after each layout that changes it.
 */
public class EllipsisTextView extends TextView {

    public interface OnEllipsisStatusChangeListener {
        void onEllipsisStatusChanged(TextView view, boolean ellipsized);
    }

    private OnEllipsisStatusChangeListener ellipsisListener;
    /**
     * Null means nothing has been reported yet, which forces the next report.
     */
    private Boolean lastEllipsized;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEllipsisStatusChangeListener(OnEllipsisStatusChangeListener listener) {
        ellipsisListener = listener;
        lastEllipsized = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean ellipsized = isTextEllipsized();
        if (ellipsisListener != null && (lastEllipsized == null || lastEllipsized != ellipsized)) {
            lastEllipsized = ellipsized;
            ellipsisListener.onEllipsisStatusChanged(this, ellipsized);
        }
    }

    /**
     * True when the last visible line is ellipsized or there are more lines than may be shown.
     */
    protected boolean isTextEllipsized() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        if (lines == 0) {
            return false;
        }
        int maxLines = getMaxLines();
        // Text running past the line limit counts as cut off even when no ellipsis is set.
        if (maxLines > 0 && lines > maxLines) {
            return true;
        }
        // Asks about the last shown line: with 2 lines and a limit of 3, or with no limit, that is
        // line index 1.
        return layout.getEllipsisCount(Math.min(lines, maxLines > 0 ? maxLines : lines) - 1) > 0;
    }
}
