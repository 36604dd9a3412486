/*
 * Turns the SDK's no-argument SSO-resolved notification into onSsoResolved on the supplied
 * listener, and skips the call when that listener is null.
 */
package com.ss.android.dex.party.account;

import com.bytedance.article.depend.account.AnimatorEndListener;

class SsoResolveListener implements com.sina.a.b.b_2 {

  final AccountAuthDependAdapter mAdapter;
  final AnimatorEndListener mCallback;

  SsoResolveListener(AccountAuthDependAdapter adapter, AnimatorEndListener callback) {
    mAdapter = adapter;
    mCallback = callback;
  }

  @Override
  public void a() {
    if (mCallback != null) {
      mCallback.onSsoResolved();
    }
  }
}
