package com.ss.android.newmedia.helper;

import android.content.DialogInterface;

/**
 * Show, dismiss, cancel and button callbacks of a dialog in one listener.
 */
public interface DialogListener extends DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
}
