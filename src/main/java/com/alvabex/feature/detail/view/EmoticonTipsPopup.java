/*
 * Popup that shows the send-emoticon tip layout. It keeps that layout's unconstrained measured
 * size, exposed through getTipWidth and getTipHeight.
 */
package com.alvabex.feature.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenretor.android.R;

public class EmoticonTipsPopup extends PopupWindow {

    private int tipWidth = 0;
    private int tipHeight = 0;

    /**
     * Public and mutable; not read within this class.
     */
    public static int SHOW_DURATION = 5000;

    public int getTipWidth() {
        return tipWidth;
    }

    private void setTipWidth(int tipWidth) {
        this.tipWidth = tipWidth;
    }

    public int getTipHeight() {
        return tipHeight;
    }

    private void setTipHeight(int tipHeight) {
        this.tipHeight = tipHeight;
    }

    /**
     * Private, so instances come only from create, which fills in the tip size.
     */
    private EmoticonTipsPopup(View view, int width, int height) {
        super(view, width, height);
    }

    public static EmoticonTipsPopup create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_send_emoticon_tips, null);
        // Measuring with unspecified specs gives the content's natural size. The window itself
        // still uses WRAP_CONTENT, and the measured values are only stored for the getters.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        EmoticonTipsPopup popup = new EmoticonTipsPopup(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTipWidth(width);
        popup.setTipHeight(height);
        return popup;
    }

}
