/*
 * Text span whose click is routed to one of two listener methods by its action value, 0 for
 * primary and 1 for secondary. The nested movement method tracks which span of a given class a
 * touch started on, tints it with a temporary ForegroundColorSpan and selects it while pressed,
 * and clears both when the finger moves off or lifts. Only a release that ends with the span still
 * pressed is passed to LinkMovementMethod, which is what invokes onClick.
 */
package com.alvabex.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class  ClickableTextSpan extends ClickableSpan {
    public interface ClickListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }

    private int color;
    int action;
    /**
     * Weak, so the span does not keep its listener alive; once collected, clicks do nothing.
     */
    private WeakReference<ClickListener> listener;

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only primary-action spans take the span's own color; others keep the paint's color, and
        // underlines are always turned off.
        if (action == 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        ClickListener listener = this.listener != null ? this.listener.get() : null;
        if (listener == null) {
            return;
        }
        if (action == 0) {
            listener.onPrimaryClick();
        } else if (action == 1) {
            listener.onSecondaryClick();
        }
    }


    public static class ClickableLinkMovementMethod<T extends ClickableSpan> extends LinkMovementMethod {
        /**
         * The single temporary tint span currently in the buffer, or null; it is removed before a
         * new one is added so tints never pile up.
         */
        private Object highlightSpan;
        private T pressedSpan;
        private boolean pressed;
        private AppData config;
        private int highlightColor;
        private Resources resources;
        private Class<T> spanClass;


        public ClickableLinkMovementMethod(Context context, AppData config, Class<T> spanClass) {
            this.resources = context.getResources();
            this.config = config;
            this.spanClass = spanClass;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                T span = findClickableSpan(widget, buffer, event);
                pressedSpan = span;
                if (pressedSpan != null) {
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                    }
                    // highlight the pressed span until the touch ends or leaves it
                    if (pressedSpan instanceof ClickableTextSpan) {
                        ClickableTextSpan s1 = (ClickableTextSpan) pressedSpan;
                        // An action other than 0 or 1 reuses the previous highlightColor, which
                        // starts at 0.
                        if (s1.action == 0) {
                            highlightColor = resources.getColor(ColorUtils.getColorRes(R.color.ssxinzi5_press, false));
                        } else if (s1.action == 1) {
                            highlightColor = resources.getColor(ColorUtils.getColorRes(R.color.ssxinzi1_press, false));
                        }
                        highlightSpan = new ForegroundColorSpan(highlightColor);
                        buffer.setSpan(highlightSpan, buffer.getSpanStart(s1), buffer.getSpanEnd(s1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(s1),
                                buffer.getSpanEnd(s1));
                    }
                    pressed = true;
                } else {
                    pressed = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                T span = findClickableSpan(widget, buffer, event);
                // Moving onto a different span or off all spans cancels the press, so the later
                // release will not click; pressed stays true, so moves are still consumed.
                if (pressedSpan != null && span != pressedSpan) {
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                        highlightSpan = null;
                    }
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Release or cancel: the event reaches LinkMovementMethod only if the press
                // survived, and its ACTION_UP handling calls onClick for the span under the
                // finger.
                if (pressedSpan != null) {
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                        highlightSpan = null;
                    }
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            return pressed;
        }

        private T findClickableSpan(TextView tv, Spannable buf, MotionEvent event) {
            if (spanClass == null) {
                return null;
            }
            // Converts the touch point to content coordinates and then to a text offset, e.g. x
            // 120 with 16 left padding and scroll 0 gives 104; requires the TextView to have a
            // layout.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();
            x += tv.getScrollX();
            y += tv.getScrollY();
            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            T[] spans = buf.getSpans(off, off, spanClass);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
