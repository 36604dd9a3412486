/*
 * Builds a focusable popup window that holds one dislike label. It is measured in the constructor,
 * so callers can read its size and position it before showing it. showAt starts the slide-in
 * animation, shows the window, logs a "menu_no_reason" event when no reason is selected, and dims
 * the host activity. The dismiss listener restores the brightness, and reasonSelected is shared
 * with DislikeClickListener for its own event.
 */
package com.alvabex.feature.littlevideo.huoshan.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.zenretor.android.R;

/**
 * Dislike popup window.
 */
public class DislikePopup {

    Context context;

    View contentView;

    PopupWindow popupWindow;

    TextView dislikeText;

    /**
     * Read by DislikeClickListener at click time, not copied, so later changes are seen.
     */
    boolean reasonSelected = false;

    public DislikePopup(Context context) {
        // With a null context every view field stays null; the getters then return 0 and showAt,
        // dismiss and setDislikeClickListener do nothing.
        if (context == null) {
            return;
        }

        this.reasonSelected = false;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        com.ss.android.dialog.DialogFactory.isNightMode();

        contentView = inflater.inflate(R.layout.dislike_dialog_layout_no_items, null);
        if (contentView == null) {
            return;
        }

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dislikeText = (TextView) contentView.findViewById(R.id.dislike_tv);

        dislikeText.setText(R.string.dislike_dlg_lable_dislike);
        dislikeText.setTextColor(context.getResources().getColor(R.color.ssxinzi7));
        UIUtils.setViewBackground(dislikeText, R.drawable.dislike_title_btn_background_selector);

        // The fully transparent drawable gives the window a background without drawing anything
        // over the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DislikeDismissListener(this));

        // Measuring with unspecified specs gives the content's natural size, which getContentWidth
        // and getContentHeight report before the window is ever shown.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);
    }

    public DislikePopup(Context context, boolean reasonSelected) {
        this(context);
        // Must be assigned after this(context), because that constructor resets the flag to false.
        this.reasonSelected = reasonSelected;
    }

    public int getContentWidth () {
        return contentView == null ? 0 : contentView.getMeasuredWidth();
    }

    public int getContentHeight () {
        return contentView == null ? 0 : contentView.getMeasuredHeight();
    }

    /**
     * A null listener, or a label that was never inflated, leaves clicks unhandled.
     */
    public void setDislikeClickListener(View.OnClickListener clickListener) {
        if (clickListener == null || dislikeText == null) {
            return;
        }

        dislikeText.setOnClickListener(new DislikeClickListener(this, clickListener));
    }

    public void showAt(View anchor, int gravity, int x, int y) {
        if (popupWindow != null) {
            // The animation starts on the content before the window is shown.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dislike_pop_slide_in);
            if (animation != null && contentView != null) {
                contentView.startAnimation(animation);
            }
            popupWindow.showAtLocation(anchor, gravity, x, y);

            if (!reasonSelected) {
                EventTracker.onEvent(context, "dislike", "menu_no_reason");
            }

            // Dimming is applied only when showAt actually shows the window.
            setBackgroundDimmed(true);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The mask limits setFlags to FLAG_DIM_BEHIND; true sets it with window alpha 0.7, and false
     * clears it and restores alpha 1.0.
     */
    void setBackgroundDimmed(boolean dimmed) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = dimmed ? 0.7f : 1.0f;
            activity.getWindow().setFlags(
                    dimmed ? WindowManager.LayoutParams.FLAG_DIM_BEHIND : 0,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(params);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
