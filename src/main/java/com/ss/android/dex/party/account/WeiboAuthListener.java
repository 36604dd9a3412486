/*
 * Adapts the SDK's authorization listener to WeiboAuthCallback. A result bundle becomes a success
 * with token, expiry and uid, an exception becomes an error, and a cancel is forwarded. Each step
 * is skipped when the callback is null.
 */
package com.ss.android.dex.party.account;

import android.os.Bundle;

import com.bytedance.article.depend.account.WeiboAuthCallback;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.auth.c;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthListener implements c {

  final AccountAuthDependAdapter mAdapter;
  final WeiboAuthCallback mCallback;

  WeiboAuthListener(AccountAuthDependAdapter adapter, WeiboAuthCallback callback) {
    mAdapter = adapter;
    mCallback = callback;
  }

  @Override
  public void a(Bundle values) {
    b accessToken = b.a(values);
    String token = accessToken.c();
    // Integer division truncates, so a value of 90500 gives "90".
    String expirationTime = String.valueOf((accessToken.d() / 1000L));
    String uid = accessToken.b();
    if (mCallback != null) {
      mCallback.onSuccess(token, expirationTime, uid);
    }
  }

  @Override
  public void a(WeiboException e) {
    if (mCallback != null) {
      // A null exception still reaches onError, with both arguments null.
      mCallback.onError(e == null ? null : e.getMessage(), e == null ? null : e.toString());
    }
  }

  @Override
  public void a() {
    if (mCallback != null) {
      mCallback.onCancel();
    }
  }
}
