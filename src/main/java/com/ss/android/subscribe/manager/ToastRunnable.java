/*
 * Shows the follow_too_much_without_login string as a toast on the activity held by the login
 * callback, which posts this runnable after a delay.
 */
package com.ss.android.subscribe.manager;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

class ToastRunnable implements Runnable {
    final LoginAssistCallback callback;

    ToastRunnable(LoginAssistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UIUtils.displayToast(callback.activity, 0, R.string.follow_too_much_without_login);
    }
}
