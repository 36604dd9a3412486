/*
 * Title bar layout that finds its cancel button, title and two left buttons once inflation
 * finishes. It reports a tap on any of them to one registered listener as an integer code: 1 for
 * cancel, 2 for the title, and 4 and 8 for the two left buttons. Clicks arrive only after
 * onFinishInflate has set this view as each button's click handler.
 */
package com.ss.android.media.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretor.android.R;

public class MediaVideoTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView cancelButton;
    private TextView titleView;
    private TextView leftButton1;
    private TextView leftButton2;
    private OnTitleBarClickListener listener;

    public interface OnTitleBarClickListener {
        void onTitleBarClick(int code);
    }

    public MediaVideoTitleBar(Context context) {
        super(context);
    }

    public MediaVideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaVideoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain all four ids. A missing id gives null, and the
        // setOnClickListener call for it then throws.
        this.cancelButton = (TextView) findViewById(R.id.cancel_btn);
        this.titleView = (TextView) findViewById(R.id.title);
        this.leftButton1 = (TextView) findViewById(R.id.btn_left_1);
        this.leftButton2 = (TextView) findViewById(R.id.btn_left_2);
        this.cancelButton.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
        this.leftButton1.setOnClickListener(this);
        this.leftButton2.setOnClickListener(this);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps arriving before a listener is set are dropped, not queued.
        if (v != null && this.listener != null) {
            if (v.getId() == R.id.cancel_btn) {
                this.listener.onTitleBarClick(1);
            } else if (v.getId() == R.id.title) {
                this.listener.onTitleBarClick(2);
            } else if (v.getId() == R.id.btn_left_1) {
                this.listener.onTitleBarClick(4);
            } else if (v.getId() == R.id.btn_left_2) {
                this.listener.onTitleBarClick(8);
            }
        }
    }
}
