/*
 * Implements the account auth interface with the Weibo SDK. registerWeiboAuthListener must run
 * first: it creates the two SDK objects and wraps the caller's callbacks in the three listener
 * classes. Until then, every later Weibo method finds its SDK object null and does nothing or
 * returns false. Results come back through ssoAuthorizeCallBack and authorizeCallBack, which hand
 * activity results to the SDK together with the stored listeners. The Flyme and Huawei methods
 * have empty bodies.
 */
package com.ss.android.dex.party.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.bytedance.article.depend.account.AccountAuthDepend;
import com.bytedance.article.depend.account.AnimatorEndListener;
import com.bytedance.article.depend.account.FlymeLoginCallback;
import com.bytedance.article.depend.account.HwIdCallback;
import com.bytedance.article.depend.account.WeiboAuthCallback;
import com.sina.a.d;

@Keep
public class AccountAuthDependAdapter implements AccountAuthDepend {

  /**
   * These five fields are set together by registerWeiboAuthListener and replaced on each later
   * call.
   */
  com.sina.a.b mWeibo;
  d mWeiboSdk;
  com.sina.a.b.a mWeiboListener;
  com.sina.weibo.sdk.auth.c mWeiboAuthListener;

  com.sina.a.b.b_2 mWeiboSsoResolveListener;

  @Override
  public void registerWeiboAuthListener(Context context, WeiboAuthCallback callback, AnimatorEndListener ssoCallback) {
    mWeibo = com.sina.a.b.a(context);
    mWeiboSdk = new d(context);
    // Both listeners report to the same WeiboAuthCallback: this one is used by authorizeCallBack
    // and the next by weiboAuthorize.
    mWeiboListener = new AccountLoginListener(this, callback);
    mWeiboAuthListener = new WeiboAuthListener(this, callback);

    mWeiboSsoResolveListener = new SsoResolveListener(this, ssoCallback);
  }

  @Override
  public void weiboAuthorize(Activity activity) {
    if (mWeiboSdk != null) {
      mWeiboSdk.a(activity, mWeiboAuthListener);
    }
  }

  @Override
  public void weiboBindRemoteSSOService(Activity activity) {
    if (mWeibo != null) {
      mWeibo.a(activity, mWeiboSsoResolveListener);
    }
  }

  @Override
  public void ssoAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
    if (mWeiboSdk != null) {
      mWeiboSdk.a(requestCode, resultCode, data);
    }
  }

  @Override
  public void authorizeCallBack(int requestCode, Intent data) {
    if (mWeibo != null) {
      mWeibo.a(requestCode, data, mWeiboListener);
    }
  }

  @Override
  public boolean isSsoAvailableAndAuthorize(Activity activity, int requestCode) {

    // Short-circuits: the second SDK call runs only when mWeibo exists and the first returns true,
    // and its result is the answer.
    return mWeibo != null && mWeibo.b(activity) &&
        mWeibo.a(activity, requestCode, null);
  }

  public void registerFlymeImplictCallback(FlymeLoginCallback callback) {
  }

  public void doFlymeLogin(Activity activity, String clientId, String redirectUri, String scope) {
  }

  public void registerHwIdCallback(HwIdCallback callback) {
  }


  public void setHwLoginProxy(Activity activity, String loginInterface, Bundle params) {
  }

  public void doHwLogin(Bundle params) {
  }
}
