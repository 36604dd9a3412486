package com.ss.android.common.ui.view;

import android.app.Activity;

/**
 * The first-run dialog of the splash screen. The caller sets its window, content and buttons; the
 * dialog ties them to the splash activity.
 */
public class WelcomeDialog extends BaseDialog {
    public WelcomeDialog(Activity activity) {
        super(activity);
    }
}
