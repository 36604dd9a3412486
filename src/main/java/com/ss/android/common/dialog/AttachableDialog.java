package com.ss.android.common.dialog;

import android.app.Activity;

/** A floating in-window dialog that its owner attaches to a container view itself. */
public abstract class AttachableDialog extends FloatDialog {

    public AttachableDialog(Activity activity) {
        super(activity);
    }
}
