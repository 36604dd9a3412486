package com.ss.android.common.dialog;

import android.content.DialogInterface;
import android.view.Window;

/** What the app asks of any of its dialogs, in-window or system ones. */
public interface CommonDialog extends DialogInterface {
    void show();

    boolean isShowing();

    Window getWindow();

    void setOnCancelListener(DialogInterface.OnCancelListener listener);
}
