/*
 * An abstract BaseDialog that only passes its activity to the superclass.
 */
package com.ss.android.common.dialog;

import android.app.Activity;

public abstract class InlineDialog extends BaseDialog {

    public InlineDialog(Activity activity) {
        super(activity);
    }
}
