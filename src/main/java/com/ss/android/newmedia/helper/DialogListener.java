package com.ss.android.newmedia.helper;

import android.content.DialogInterface;

/**
 * Show, dismiss and cancel callbacks of a dialog in one listener.
 */
public interface DialogListener extends DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {
}
