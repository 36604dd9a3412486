/*
 * Weibo sign-in steps: registering the auth and SSO callbacks, starting authorization or binding
 * the remote SSO service, then passing activity results back through the two callback methods.
 */
package com.bytedance.article.depend.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Weibo sign-in as the account module uses it. */
public interface AccountAuthDepend {
    void registerWeiboAuthListener(Context context, WeiboAuthCallback callback, AnimatorEndListener ssoCallback);

    void weiboAuthorize(Activity activity);

    void weiboBindRemoteSSOService(Activity activity);

    void ssoAuthorizeCallBack(int requestCode, int resultCode, Intent data);

    void authorizeCallBack(int requestCode, Intent data);

    boolean isSsoAvailableAndAuthorize(Activity activity, int requestCode);
}
