/*
 * An abstract BaseDialog that hands its activity straight to the superclass.
 */
package com.ss.android.common.dialog;

import android.app.Activity;

public abstract class BaseViewDialog extends BaseDialog {

    public BaseViewDialog(Activity activity) {
        super(activity);
    }
}
