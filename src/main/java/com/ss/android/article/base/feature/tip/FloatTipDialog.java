/*
 * Bottom-anchored popup that shows a title and a description and closes itself after a given
 * duration. The first showTip call runs show, which triggers onCreate to inflate the layout and
 * bind the views before their text is set. A main-looper Handler then delivers message 0 after the
 * duration, and that message dismisses the dialog. Taps on the close button and on the body go
 * through CloseClickListener and ContentClickListener, and the latter also calls
 * contentClickListener.
 */
package com.ss.android.article.base.feature.tip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.CircularImageView;
import com.zenretor.android.R;

public class FloatTipDialog extends Dialog implements Handler.Callback {
    /**
     * Main-looper handler whose callback is this dialog; message what 0 means auto-dismiss.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    private TextView titleView;
    private TextView descView;
    /**
     * Package-private so ContentClickListener can read it; it may be null.
     */
    View.OnClickListener contentClickListener;

    public FloatTipDialog(Context context) {
        super(context, R.style.float_tip_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the window behind it, so
            // the tip does not block the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Raised 52dp above the bottom edge.
            layoutParams.y = (int) UIUtils.dpToPx(getContext(), 52f);
            window.setAttributes(layoutParams);
        }

        setContentView(R.layout.float_tip_dialog);

        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        CircularImageView icon = (CircularImageView) findViewById(R.id.icon);
        icon.setBorderColor(getContext().getResources().getColor(R.color.ssxinzi4));
        findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.content_view).setOnClickListener(new ContentClickListener(this));
    }

    public void showTip(String title, String desc, long duration) {
        // show must come first, because on the first call it runs onCreate, which binds titleView
        // and descView; setText before that would hit null fields.
        show();
        titleView.setText(title);
        descView.setText(desc);

        // Dropping any pending dismiss restarts the timer: a 5000 ms tip shown again after 3000 ms
        // stays up until 8000 ms.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, duration);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other codes lets the Handler fall through to its own handling.
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    dismiss();
                    return true;
            }
        }
        return false;
    }

    public void setContentClickListener(View.OnClickListener listener) {
        contentClickListener = listener;
    }
}
