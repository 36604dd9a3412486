/*
 * Adapts one SDK listener's three outcomes to WeiboAuthCallback, and does nothing when that
 * callback is null.
 */
package com.ss.android.dex.party.account;

import com.bytedance.article.depend.account.WeiboAuthCallback;

class AccountLoginListener implements com.sina.a.b.a {

  final AccountAuthDependAdapter mAdapter;
  final WeiboAuthCallback mCallback;

  AccountLoginListener(AccountAuthDependAdapter adapter, WeiboAuthCallback callback) {
    mAdapter = adapter;
    mCallback = callback;
  }

  @Override
  public void a(String token, String uid) {
    if (mCallback != null) {
      mCallback.onError(token, uid);
    }
  }

  @Override
  public void a(String uid, String token, String expiresIn) {
    if (mCallback != null) {
      mCallback.onSuccess(uid, token, expiresIn);
    }
  }
  @Override
  public void a() {
    if (mCallback != null) {
      mCallback.onCancel();
    }
  }

}
