/*
 * A clickable text span that draws in one of two colours and passes its url to a listener on
 * click.
 */
package com.ss.android.article.base.ui.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A web link in text with its own colour while pressed; a tap hands the address to the listener.
 */
public class LinkSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void onSpanClick(String url);
    }

    private final String url;
    private final OnSpanClickListener listener;
    private final int color;
    private final int pressColor;
    /**
     * Package-visible so LinkTouchMovementMethod can set it during a touch; the new colour shows
     * only after a redraw.
     */
    boolean pressed;

    public LinkSpan(String url, OnSpanClickListener listener, int color, int pressColor) {
        this.url = url;
        this.listener = listener;
        this.color = color;
        this.pressColor = pressColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressColor : color);
        // Underlines are turned off in both states, so colour alone marks the link.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(url);
        }
    }
}
