/*
 * Receives the login outcome for the edit screen. On success it posts LoginSuccessRunnable to the
 * main handler to start publishing; a failed login does nothing.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.AppData;

class LoginResultListener implements AccountLoginAssistActivity.LoginResultCallback {
  final VideoEditFragment owner;

  LoginResultListener(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public void onResult(boolean success) {
    if (success)
      com.ss.android.common.app.BaseApplication.getMainHandler().post(new LoginSuccessRunnable(this)); 
  }
}
