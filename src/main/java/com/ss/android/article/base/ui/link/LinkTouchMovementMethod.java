/*
 * Tracks which LinkSpan the finger is on, marks it pressed and selects its text on touch down, and
 * drops that state when the finger leaves it or lifts. Clicks themselves are left to
 * LinkMovementMethod.
 */
package com.ss.android.article.base.ui.link;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that shows a LinkSpan in its pressed colour while a finger is on it.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private LinkSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.pressed = true;
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                widget.invalidate();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            LinkSpan span = findSpan(widget, buffer, event);
            // Sliding off the pressed span clears it at once, and it does not come back if the
            // finger returns.
            if (pressedSpan != null && span != pressedSpan) {
                release(widget, buffer);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The superclass runs first so the span's click still fires before the pressed state
            // and selection are cleared.
            boolean handled = super.onTouchEvent(widget, buffer, event);
            release(widget, buffer);
            return handled;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void release(TextView widget, Spannable buffer) {
        if (pressedSpan != null) {
            pressedSpan.pressed = false;
            pressedSpan = null;
            Selection.removeSelection(buffer);
            widget.invalidate();
        }
    }

    private LinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Before layout there is no text position, so no span is found.
        if (widget.getLayout() == null) {
            return null;
        }
        // Turns view coordinates into text coordinates by removing padding and adding scroll, then
        // finds the character offset under the finger; the first LinkSpan covering it wins.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
