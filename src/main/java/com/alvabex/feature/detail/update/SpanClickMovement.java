/*
 * Makes clickable spans of type T in a TextView respond to touch with a pressed highlight. A down
 * event over a span covers that span's range with a background-colour span and selects the range.
 * Moving onto other text cancels the press. Any later action hands the event to LinkMovementMethod
 * only while a span is still pressed, and for an up event that fires the span's click.
 * touchHandled records whether the last down landed on a span, and that value is returned for
 * every event of the gesture.
 */
package com.alvabex.feature.detail.update;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public  class SpanClickMovement<T extends ClickableSpan> extends LinkMovementMethod {
    private boolean touchHandled;

    /**
     * Span under the current down event; it is cleared on cancel-by-move and at the end of each
     * gesture.
     */
    private T pressedSpan;

    private int highlightColor;
    /**
     * Kept so the exact highlight object can be removed again; a new one is created on every
     * press.
     */
    private Object highlightSpan;

    private Class<T> spanType;

    public SpanClickMovement(int highlightColor, Class<T> spanType) {
        this.highlightColor = highlightColor;
        this.spanType = spanType;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(widget, spannable, event);
            if (pressedSpan != null) {
                // Removes any highlight left over from an earlier gesture before adding a new one,
                // so at most one is ever attached.
                if (highlightSpan != null) {
                    spannable.removeSpan(highlightSpan);
                }
                highlightSpan = new BackgroundColorSpan(highlightColor);
                spannable.setSpan(highlightSpan, spannable.getSpanStart(pressedSpan),
                    spannable.getSpanEnd(pressedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan),
                    spannable.getSpanEnd(pressedSpan));
                touchHandled = true;
            } else {
                touchHandled = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            T currentSpan = findSpanAt(widget, spannable, event);
            // A null currentSpan, meaning no span under the finger, also counts as leaving the
            // pressed span.
            if (pressedSpan != null && currentSpan != pressedSpan) {
                if (highlightSpan != null) {
                    spannable.removeSpan(highlightSpan);
                    highlightSpan = null;
                }
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // Reached for ACTION_UP, ACTION_CANCEL and every other action; the superclass is asked
            // only if the press was not cancelled by a move.
            if (pressedSpan != null) {
                if (highlightSpan != null) {
                    spannable.removeSpan(highlightSpan);
                    highlightSpan = null;
                }
                super.onTouchEvent(widget, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        return touchHandled;
    }

    public boolean isTouchHandled() {
        return touchHandled;
    }

    /**
     * Maps view coordinates to a text offset by removing padding and adding scroll. For example, x
     * 120 with left padding 20 and scrollX 0 gives 100. Only the first matching span at that
     * offset is returned.
     */
    private T findSpanAt(TextView widget, Spannable spannable, MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        touchX -= widget.getTotalPaddingLeft();
        touchY -= widget.getTotalPaddingTop();
        touchX += widget.getScrollX();
        touchY += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(touchY);
        int off = layout.getOffsetForHorizontal(line, touchX);
        T[] link = spannable.getSpans(off, off, spanType);
        return link.length > 0 ? link[0] : null;
    }
}
