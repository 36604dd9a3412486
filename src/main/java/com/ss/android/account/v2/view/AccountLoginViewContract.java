/*
 * View contract the login presenter talks to. It adds third-party platform login and activity
 * launches that return a result to AccountView.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;

import com.ss.android.account.mvp.AccountView;

public interface AccountLoginViewContract extends AccountView {
    /**
     * 启动微信、QQ、微博登录的方法
     */
    void startPlatformLogin(String platform);

    void startActivityForResult(Intent intent, int requestCode);
}
