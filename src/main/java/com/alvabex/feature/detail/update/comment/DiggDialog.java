/*
 * Shows a panel, sliding in from the right, that hosts a DiggUserListView for the digg_id carried
 * in its Intent, and attaches it inside a view of the host screen rather than a separate window.
 * The constructor hooks the dialog to the host's video and lifecycle callbacks when the context
 * supports them, while createRootView and createWindow build their objects once and reuse them.
 * setIntent must come before initDiggList, and the window must exist before showInContainer writes
 * its height. Dismissal stops the list, logs how the panel was closed, unregisters the lifecycle
 * listener and posts a DialogConfig that pairs with the one posted from onShown.
 */
package com.alvabex.feature.detail.update.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.event.DialogConfig;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.BaseDialog;
import com.ss.android.common.dialog.ContainerDialogWindow;
import com.ss.android.common.dialog.DialogWindow;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.module.video.api.VideoListener;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

public class DiggDialog extends BaseDialog implements VideoListener {
    private FrameLayout contentContainer;
    private ViewGroup rootView;
    private View titleBar;
    private TextView backButton;
    private Intent intent;
    private Context context;
    private DiggUserListView digg;
    private int height;
    /**
     * Kept so onDismissed can remove this same listener; it is set to null there so the removal
     * happens at most once.
     */
    private LifecycleCallbacks.Adapter lifecycleListener;

    public DiggDialog(Context context, int height, Activity activity) {
        super(activity);
        this.context = context;
        this.height = height;
        if (context instanceof DetailView) {
            ((DetailView) context).setVideoListener(this);
        }

        if (context instanceof LifecycleHost) {
            LifecycleHost lifecycle = (LifecycleHost) context;
            // On host destroy this listener dismisses the dialog if it is still showing.
            lifecycleListener = new DiggDialogLifecycle(this);
            lifecycle.addLifecycleListener(lifecycleListener);
        }
    }

    @Override
    public ViewGroup createRootView() {
        // Inflated only once, so later calls return the same tree and the dismiss listener is set
        // only on the first call.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.digg_activity_layout, null);
            if (rootView instanceof ResolverDrawerLayout) {
                ((ResolverDrawerLayout) rootView).setOnDismissedListener(new DiggDismissListener(this));
            }
        }
        return rootView;
    }

    @Override
    public DialogWindow createWindow() {
        if (dialogWindow == null) {
            // Built with the application context and a null container; the real container is
            // supplied later by attachTo in showInContainer.
            dialogWindow = new DiggDialogParams(this, BaseApplication.getAppContext(), null);
        }
        return dialogWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Animation mSlideIn = AnimationUtils.loadAnimation(context, R.anim.dialog_right_slide_in);
        mSlideIn.setAnimationListener(new DiggDialogAnimationEndListener(this));
        initViews();
        rootView.startAnimation(mSlideIn);
        AppLogger2.onEvent("comment_digguser_float_show");
    }

    /**
     * The height is written into the window's layout params before attaching. The container is the
     * BasePage video view, or its second child when that view is a VideoContainerLayout. Otherwise it is
     * the Activity's R.id.root. For any other context the dialog is not shown.
     */
    public void showInContainer() {
        dialogWindow.getLayoutParams().height = height;
        ViewGroup vg;
        if (context instanceof BasePage) {
            vg = (ViewGroup) ((BasePage) context).getVideoView();
            if (vg instanceof VideoContainerLayout) {
                vg = (ViewGroup) vg.getChildAt(1);
            }
        } else if (context instanceof Activity) {
            vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(R.id.root);
        } else {
            return;
        }
        ((ContainerDialogWindow) dialogWindow).attachTo(vg);
        showWindow();
    }

    @Override
    public void dismiss(int what, boolean isDismiss) {
        // The slide-out animation plays only when isDismiss is true; pull-down and host-destroy
        // dismissals pass false and close without it.
        if (isDismiss) {
            Animation mSlideOut = AnimationUtils.loadAnimation(context, R.anim.dialog_right_slide_out);
            rootView.startAnimation(mSlideOut);
        }
        // The list is stopped before the base dismissal, which clears its started flag and cancels
        // its requests so that late loader results are ignored.
        if (digg != null) {
            digg.stop();
        }

        super.dismiss(what, isDismiss);

        String closeType;
        // Maps the close reason to a log value: -5 becomes close_button, -4 (sent by
        // DiggDismissListener after a pull-down) becomes pulldown, and anything else, such as the
        // -1 sent on host destroy, becomes close_key.
        switch (what) {
            case -5:
                closeType = "close_button";
                break;
            case -4:
                closeType = "pulldown";
                break;
            default:
                closeType = "close_key";
        }
        AppLogger2.onEventWithParam("comment_digguser_float_close", "close_type", closeType);
    }

    protected void initViews() {
        contentContainer = (FrameLayout) findViewById(R.id.content);
        titleBar = findViewById(R.id.title_bar);
        TextView titleView = (TextView) titleBar.findViewById(R.id.title);
        titleView.setTextColor(getContext().getResources().getColor(R.color.material_black_87));
        titleView.setTextSize(17f);

        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new CloseClickListener(this));
        backButton.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(context, R.drawable.material_ic_arrow_back_black_87),  null, null, null);

        // Raises the panel 16dp in Z above its sibling views and gives the title bar a 2dp
        // elevation so it casts a shadow over the list.
        ViewCompat.setTranslationZ(rootView, UIUtils.dip2Px(context, 16));
        ViewCompat.setElevation(titleBar, UIUtils.dip2Px(context, 2));
    }

    public void initDiggList() {
        // Removes any list added by an earlier call, so the container holds only one list at a
        // time.
        UIUtils.detachFromParent(digg);
        // Reads digg_id from the Intent passed to setIntent and uses 0 when the extra is absent;
        // the Intent must be set before this call.
        long itemId = getIntent().getLongExtra("digg_id", 0);
        digg = new DiggUserListView(context);
        Bundle args = new Bundle();
        args.putLong("digg_id", itemId);
        digg.setArguments(args);

        contentContainer.addView(digg, 0);
        // start inflates the layout, reads the arguments set just above and issues the first load,
        // so setArguments has to come first.
        digg.start();
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onFullScreenChanged(boolean move) {
        // Only a visible dialog reacts: entering full screen hides the window and leaving it shows
        // the window again, while a dialog that is not showing is left alone.
        if (isShowing()) {
            if (move) {
                hideWindow();
            } else {
                showWindow();
            }
        }

    }

    @Override
    protected void onShown() {
        super.onShown();
        // Announces on the message bus that the dialog is shown; onDismissed posts the matching
        // DialogConfig without the flag.
        MessageBus.post(new DialogConfig(this, true));
    }

    @Override
    public void onDismissed(int what) {
        super.onDismissed(what);
        if (context instanceof LifecycleHost && lifecycleListener != null) {
            ((LifecycleHost) context).removeLifecycleCallbacks(lifecycleListener);
            lifecycleListener = null;
        }
        MessageBus.post(new DialogConfig(this));
    }
}
