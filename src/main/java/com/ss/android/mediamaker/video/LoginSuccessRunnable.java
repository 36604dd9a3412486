/*
 * Main-thread step after a successful login that calls startPublish on the edit fragment.
 */
package com.ss.android.mediamaker.video;

class LoginSuccessRunnable implements Runnable {
  final LoginResultListener listener;

  LoginSuccessRunnable(LoginResultListener listener) {
    this.listener = listener;
  }
  
  public void run() {
    this.listener.owner.startPublish();
  }
}
