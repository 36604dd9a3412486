/*
 * Shows a "playback not smooth" note, placed by left and bottom margins, and hides it three
 * seconds later. show sets the margins, text and colour, then schedules message 1 on a
 * MessageHandler. handleMsg hides the view when that message arrives, and updateLayout moves the
 * note while it is visible.
 */
package com.alvabex.feature.video.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class ClarityToastView extends LinearLayout implements MessageHandler.MessageCallback {

    private TextView textView;
    private boolean shown = true;
    private final MessageHandler handler = new MessageHandler(this);

    public ClarityToastView(Context context) {
        super(context);
        initView(context);
    }

    public ClarityToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClarityToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.toast_clarity, this, true);
        textView = (TextView)findViewById(R.id.toast_text);
    }

    /**
     * In half-screen mode the toast sits 8dp above the bottom edge, and in full screen 39dp. Both
     * keep a 14dp left margin.
     */
    public void show(boolean isHalfScreenMode) {
        setVisibility(View.VISIBLE);
        shown = true;
        if (isHalfScreenMode) {
            UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14),
                    0, 0, (int)UIUtils.dip2Px(getContext(), 8));
        } else {
            UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14),
                    0, 0, (int)UIUtils.dip2Px(getContext(), 39));
        }
        textView.setText(R.string.video_play_not_fluncy);
        textView.setTextColor(getContext().getResources().getColor(R.color.toast_clarity_text_normal));
        // Any pending hide is dropped first, so each show restarts the full 3000 ms delay instead
        // of hiding early because of an older call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public void updateLayout(boolean isHalfScreenMode) {
        // Does nothing once the view is hidden, so a gone toast is never repositioned.
        if (shown && getVisibility() == VISIBLE) {
            if (isHalfScreenMode) {
                UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14),
                        0, 0, (int)UIUtils.dip2Px(getContext(), 8));
            } else {
                UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14),
                        0, 0, (int)UIUtils.dip2Px(getContext(), 39));
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (getContext() == null) {
            return;
        }

        // Only message 1 is acted on; any other code is ignored.
        switch (msg.what) {
        case 1:
            setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
