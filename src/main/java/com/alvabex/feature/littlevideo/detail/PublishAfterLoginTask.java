/*
 * Runnable posted after a successful login. It calls publishComment on the dialog, reached through
 * the login listener's click listener.
 */
package com.alvabex.feature.littlevideo.detail;

class PublishAfterLoginTask implements Runnable {
    final LoginResultListener loginListener;

    PublishAfterLoginTask(LoginResultListener loginResultListener) {
        this.loginListener = loginResultListener;
    }

    @Override
    public void run() {
        this.loginListener.clickListener.dialog.publishComment();
    }
}
