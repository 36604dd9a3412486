package com.ss.android.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert dialog, made by AlertDialogBuilder. It keeps the listeners handed to wrap, so
 * callers may hold them weakly for as long as the dialog lives.
 */
public class AlertDialog extends android.app.AlertDialog implements CommonDialog, com.ss.android.common.app.StrongRefContainer {

    private final List<Object> listeners = new ArrayList<Object>();

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public <T> T wrap(T listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return listener;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
