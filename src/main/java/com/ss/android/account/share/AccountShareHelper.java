/*
 * Turns shared account data into a login. The constructor registers the helper on the receiver
 * bus, so calls made through ShareInfoListener and LoginCallback proxies reach it. onShareInfo
 * stores the user's id, name, session key and install id and reports the id and name to the
 * ShareCallback. loginByChain then sends the stored session key and install id to
 * ChainLoginClient. A successful reply shows a toast, passes the built login state to SpipeData
 * and tells the callback; a failure logs and unregisters. The registry keeps only weak references,
 * so the caller must hold the helper for replies to arrive.
 */
package com.ss.android.account.share;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ss.android.account.SpipeData;
import com.ss.android.account.session.AccountSessionData;
import com.ss.android.account.share.api.ChainLoginClient;
import com.ss.android.account.share.model.AccountShareInfo;
import com.ss.android.account.share.model.UserInfoModel;
import com.ss.android.account.share.provider.ShareSyncManager;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

public class AccountShareHelper implements ShareInfoListener, LoginCallback{
    private Context context;
    private ContentResolver contentResolver;
    /**
     * Optional; every use checks for null, so leaving it unset only drops the notifications.
     */
    private ShareCallback callback;
    private String userName;
    private String userId;
    /**
     * sessionKey and installId are set only by onShareInfo. While either is null or empty,
     * loginWithChain returns false without sending a request, so no login callback follows.
     */
    private String sessionKey;
    private String installId;
    private Handler mainHandler;
    private SpipeData accountManager;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public AccountShareHelper(final Context context) {
        this.context = context.getApplicationContext();
        accountManager = SpipeData.getInstance();
        // Null when the application context is null; it is passed to the sync manager as is.
        contentResolver = this.context != null ? this.context.getContentResolver(): null;
        EventBusHelper.register(this);

    }

    public void unregister(){
        EventBusHelper.unregister(this);
    }

    /**
     * Built once on first use, under the object lock, and bound to the main looper so the
     * login-state message is handled there.
     */
    private Handler getMainHandler() {
        if (this.mainHandler == null) {
            synchronized (this) {
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return this.mainHandler;
    }


    public void syncAccountShare() {
        ShareSyncManager.getInstance().registerObserver("content://com.ss.android.account.share.provider.tt/account_share",
                contentResolver, 32);
    }

    public void loginByChain() {
        ChainLoginClient.getInstance().loginWithChain(sessionKey, installId);
    }

    @Override
    public void onShareInfo(AccountShareInfo shareInfo) {
        // A null shareInfo keeps the earlier values, yet the callback still fires with them, which
        // are null before any data has arrived.
        if (shareInfo != null) {
            userId = shareInfo.userId;
            userName = shareInfo.userName;
            sessionKey = shareInfo.userSession;
            installId = shareInfo.fromInstallId;
        }
        if (callback != null)
            callback.onAccountInfo(userId, userName);
    }

    @Override
    public void onLoginFailure() {
        Log.e("AccountShareHelper", "loginFailure");
        // Only the constructor registers, so after a failure this helper gets no further bus
        // calls, including onShareInfo.
        unregister();
    }

    @Override
    public void onLoginSuccess(UserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            ToastUtils.showToast(context,
                    context.getResources().getString(R.string.account_login_success));
            AccountSessionData.LoginStateData loginStateData = accountManager
                    .buildUserInfo(userInfoModel);
            if (accountManager != null) {
                accountManager.handleLoginState(Message.obtain(getMainHandler(),
                        1001, loginStateData));
                accountManager.setLoginMethod(5);
            }
            if (callback != null)
                callback.onLoginSuccess();
        }
    }

    public interface ShareCallback{
        void onLoginSuccess();
        void onAccountInfo(String userId, String userName);
    }
}
