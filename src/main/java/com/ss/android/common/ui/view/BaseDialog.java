package com.ss.android.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A real Android dialog that remembers the activity it belongs to, tells whether that activity can
 * still show views, and lets several listeners follow its show and dismiss.
 */
public class BaseDialog extends Dialog {
    /** The context the dialog was made with. */
    protected final Context context;
    /** The same context, under the name older subclasses read. */
    protected final Context mContext;
    /** The activity behind the context, or null when the dialog was made from another context. */
    public Activity activity;

    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<DialogInterface.OnShowListener> showListeners = new ArrayList<>();
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.mContext = context;
        this.activity = findActivity(context);
        super.setOnDismissListener(new DismissDispatcher());
        super.setOnShowListener(new ShowDispatcher());
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /** Whether the owning activity is still alive, so the dialog's views may be touched. */
    public boolean isViewValid() {
        if (activity == null) {
            return true;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
    }

    /** Adds a listener beside the one set by setOnDismissListener. */
    public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener != null && !dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    public void removeOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    /** Adds a listener beside the one set by setOnShowListener. */
    public void addOnShowListener(DialogInterface.OnShowListener listener) {
        if (listener != null && !showListeners.contains(listener)) {
            showListeners.add(listener);
        }
    }

    public void removeOnShowListener(DialogInterface.OnShowListener listener) {
        showListeners.remove(listener);
    }

    private final class DismissDispatcher implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            for (DialogInterface.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(dialog);
            }
        }
    }

    private final class ShowDispatcher implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            if (showListener != null) {
                showListener.onShow(dialog);
            }
            for (DialogInterface.OnShowListener listener : new ArrayList<>(showListeners)) {
                listener.onShow(dialog);
            }
        }
    }
}
