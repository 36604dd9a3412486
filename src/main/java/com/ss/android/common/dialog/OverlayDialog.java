package com.ss.android.common.dialog;

/** An in-window dialog with no activity, shown over everything through a WindowDialogHost. */
public abstract class OverlayDialog extends BaseDialog {

    public OverlayDialog() {
        super(null);
    }
}
