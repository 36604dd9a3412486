/*
 * The constructor builds a white row with the app icon and the title over the text, and sends
 * drags through a ViewDragHelper with SwipeDismissCallback. show adds the view as an overlay
 * window and posts ShowNotifyRunnable. dismissRunnable and removeRunnable run on a main-looper
 * handler, and any touch cancels the pending auto-dismiss. performClick opens the message and then
 * dismisses the banner, while dismiss slides the row up before removing it.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.ViewDragHelper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.android.R;

/**
 * In-app push banner at the top of the screen: slides in, can be swiped away sideways, opens the
 * message on a tap and hides itself after showDuration.
 */
class PushNotifyView extends FrameLayout {

    /** Told once the banner has been removed. */
    interface DismissListener {
        void onDismissed();
    }

    /** Turns a tap on the banner into a click, off the touch event. */
    class ClickHandler implements View.OnClickListener {
        final PushNotifyView owner;

        ClickHandler(PushNotifyView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The click work is posted to the main-looper handler instead of running inside the
            // touch dispatch.
            owner.handler.post(new ClickRunnable(this));
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    final MessageParser message;
    final int messageId;
    final int messageSource;
    final String extra;
    final long showDuration = 5000L;
    final View contentView;
    final ImageView iconView;
    final ViewDragHelper dragHelper;
    final ViewConfiguration viewConfiguration;
    final Runnable dismissRunnable = new DismissRunnable(this);
    final Runnable removeRunnable = new RemoveViewRunnable(this);
    boolean addedToWindow;
    DismissListener dismissListener;

    PushNotifyView(Context context, MessageParser message, int messageSource, String extra) {
        // The application context lets the banner outlive any one activity, since it sits in its
        // own overlay window.
        super(context.getApplicationContext());
        this.message = message;
        this.messageId = message.msgId;
        this.messageSource = messageSource;
        this.extra = extra;
        viewConfiguration = ViewConfiguration.get(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setBackgroundColor(0xFFFFFFFF);
        // 12 dp in pixels, so at density 2.0 this is 24 px; it pads the row and separates the icon
        // from the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.icon);
        content.addView(iconView);
        TextView text = new TextView(getContext());
        text.setPadding(padding, 0, 0, 0);
        text.setText(message.title + "\n" + message.text);
        content.addView(text);
        contentView = content;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dragHelper = ViewDragHelper.create(this, new SwipeDismissCallback(this));
        contentView.setOnClickListener(new ClickHandler(this));
    }

    void show() {
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays;
        // FLAG_NOT_FOCUSABLE sends key input to the window below, and TOP gravity pins the banner
        // to the top of the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        try {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).addView(this, lp);
            addedToWindow = true;
            // ShowNotifyRunnable is posted only once the window add has succeeded.
            contentView.post(new ShowNotifyRunnable(this));
        } catch (Throwable e) {
            // no overlay permission: the system notification stays the only one
            addedToWindow = false;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Passes true as the animPush argument whatever the message itself carries.
        Intent intent = NotificationClickHelper.buildIntent(getContext(), message, message.imageType, messageSource,
                message.mute, message.stickTop, true, extra);
        if (intent != null) {
            getContext().startActivity(intent);
        }
        dismiss();
        return true;
    }

    void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        // Slides the row up by its own height over 300 ms, and removeRunnable removes it after the
        // same 300 ms.
        contentView.animate().translationY(-contentView.getHeight()).setDuration(300L).start();
        handler.postDelayed(removeRunnable, 300L);
    }

    void onSwipeDismissed(int messageId) {
        // Cancelling the auto-dismiss stops the timer from also hiding the banner after the swipe.
        handler.removeCallbacks(dismissRunnable);
        MessageEventLogger.logEvent(getContext(), "news_notify_anim_push_swipe", messageId, messageSource, extra);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Once a finger is down, the banner no longer hides itself on the timer.
            handler.removeCallbacks(dismissRunnable);
        }
        // Returning true keeps the rest of the gesture coming to this view and its drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the drag helper settles a released swipe, each frame asks for another redraw until
        // the settling stops.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
