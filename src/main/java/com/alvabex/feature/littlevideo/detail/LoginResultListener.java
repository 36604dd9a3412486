/*
 * Login callback for the publish flow. After a successful login it posts PublishAfterLoginTask to
 * the main handler, and a failed login does nothing.
 */
package com.alvabex.feature.littlevideo.detail;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.BaseApplication;

class LoginResultListener implements AccountLoginAssistActivity.LoginResultCallback {
    final PublishClickListener clickListener;

    LoginResultListener(PublishClickListener publishClickListener) {
        this.clickListener = publishClickListener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // The task runs 200 milliseconds later on the main thread and then calls
            // publishComment.
            BaseApplication.getMainHandler().postDelayed(new PublishAfterLoginTask(this), 200);
        }
    }
}
