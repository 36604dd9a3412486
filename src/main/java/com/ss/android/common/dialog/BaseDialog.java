package com.ss.android.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;

import com.ss.android.common.app.BaseApplication;

/**
 * A dialog that lives inside its activity's window: its content view is placed in a container
 * view (or a window of its own) instead of a system dialog. Subclasses supply the content and the
 * container through one of the hooks below, and hear of create, show and dismiss.
 * show/hide attach and detach the content while the dialog stays open; dismiss closes it.
 */
public abstract class BaseDialog implements CommonDialog {

    protected final Activity activity;
    protected ViewGroup rootView;
    protected DialogContainer dialogContainer;
    protected DialogHost dialogHost;
    protected DialogWindow dialogWindow;
    protected DialogContainer container;
    /** The dialog's content view, once made (subclasses may make it themselves). */
    protected ViewGroup contentView;

    private DialogContainer placement;
    private boolean created;
    private boolean showing;
    private boolean dismissing;
    private DialogInterface.OnCancelListener cancelListener;

    /** A null activity makes the application the dialog's context. */
    public BaseDialog(Activity activity) {
        this.activity = activity;
        // made at once: a subclass may size and attach its host (dialogHost) before it shows
        dialogHost = createDialogHost();
    }

    // Content hooks: the first one that returns a view is used.

    public ViewGroup createRootView() {
        return null;
    }

    public ViewGroup getContentView() {
        return null;
    }

    public ViewGroup createContentView() {
        return null;
    }

    // Container hooks: the first one that returns a container is used.

    public DialogWindow createWindow() {
        return null;
    }

    public DialogHost createDialogHost() {
        return null;
    }

    public DialogHost getDialogHost() {
        return null;
    }

    public DialogContainer getDialogContainer() {
        return null;
    }

    public DialogContainer createContainer() {
        return null;
    }

    // Lifecycle hooks, each called under all of its names.

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onDialogCreate(Bundle savedInstanceState) {
    }

    protected void onDialogCreated(Bundle savedInstanceState) {
    }

    protected void onShow() {
    }

    protected void onShown() {
    }

    public void onDismiss(int code) {
    }

    public void onDismissed(int code) {
    }

    public Context getContext() {
        return activity != null ? activity : BaseApplication.getInstance();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Context getDialogContext() {
        return getContext();
    }

    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** The activity's window, in which the dialog shows; null without an activity. */
    @Override
    public Window getWindow() {
        return activity != null ? activity.getWindow() : null;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public boolean isDismissing() {
        return dismissing;
    }

    /** Opens the dialog, creating its content the first time, and attaches the content. */
    @Override
    public void show() {
        if (!created) {
            ViewGroup content = createRootView();
            if (content == null) {
                content = getContentView();
            }
            if (content == null) {
                content = createContentView();
            }
            if (rootView == null) {
                rootView = content;
            }
            if (contentView == null) {
                contentView = content;
            }
            placement = resolveContainer();
            created = true;
            onCreate(null);
            onDialogCreate(null);
            onDialogCreated(null);
        }
        boolean wasShowing = showing;
        dismissing = false;
        if (placement != null && rootView != null && rootView.getParent() == null) {
            placement.add(rootView);
        }
        showing = true;
        if (!wasShowing) {
            onShow();
            onShown();
        }
    }

    public void showDialog() {
        show();
    }

    public void showWindow() {
        show();
    }

    /** Takes the content out of view; the dialog stays open and show brings it back. */
    public void hide() {
        if (placement != null && rootView != null) {
            placement.remove(rootView);
        }
    }

    public void hideDialog() {
        hide();
    }

    public void hideWindow() {
        hide();
    }

    private DialogContainer resolveContainer() {
        DialogContainer c = createWindow();
        if (c == null) {
            c = dialogHost;
        }
        if (c == null) {
            c = getDialogHost();
        }
        if (c == null) {
            c = getDialogContainer();
        }
        if (c == null) {
            c = createContainer();
        }
        return c;
    }

    @Override
    public void dismiss() {
        dismiss(0, true);
    }

    @Override
    public void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        dismiss();
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    /** Closes the dialog with the result code, letting a running slide-out animation finish. */
    public void close(int code) {
        dismiss(code, true);
    }

    public void close() {
        close(0);
    }

    public void requestDismiss(int code) {
        dismiss(code, true);
    }

    public void dismiss(int code, boolean animate) {
        dismissWithResult(code, animate);
    }

    /**
     * Closes the dialog with a result code. With animate, a running animation of the content
     * (a slide out) finishes before the content goes away.
     */
    public void dismissWithResult(int code, boolean animate) {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        showing = false;
        final View content = rootView;
        Animation animation = content != null ? content.getAnimation() : null;
        if (animate && animation != null && !animation.hasEnded()) {
            content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detach(content);
                }
            }, animation.getDuration());
        } else {
            detach(content);
        }
        onDismiss(code);
        onDismissed(code);
    }

    private void detach(View content) {
        if (placement != null && content != null && !showing) {
            placement.remove(content);
        }
        dismissing = false;
    }
}
