package com.ss.android.common.ui.view;

import android.app.Activity;
import android.view.Window;

/** A titleless dialog over an activity; subclasses set its content. */
public class SimpleDialog extends BaseDialog {
    public SimpleDialog(Activity activity) {
        super(activity);
        // Must come before any content is set, so it is done here rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
