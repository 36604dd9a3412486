/*
 * Adapts the app's shared helpers to AccountDepend, so the account module can reach dialogs,
 * feedback, URI parsing, app settings and login-state handling. register() installs one eagerly
 * created instance in AccountDelegate. Until it runs, AccountDelegate holds no dependency from
 * this class. Each method forwards to a single helper, except onLoginStateChanged, which updates
 * state and then broadcasts.
 */
package com.ss.android.module.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.webkit.WebView;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.AccountDelegate;
import com.ss.android.account.AccountDepend;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.common.event.EventBus;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.feature.FeedbackModule;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.util.DownloadUtils;

public class AccountServiceImpl implements AccountDepend {
    /**
     * Created when the class loads, so every register() call installs the same object.
     */
    private static AccountServiceImpl sInstance = new AccountServiceImpl();

    public static void register() {
        AccountDelegate.getInstance().setAccountDepend(sInstance);
    }

    @Override
    public AlertDialogBuilder createDialogBuilder(Context context) {
        return DialogFactory.createAlertDialogBuilder(context);
    }

    @Override
    public Intent getFeedbackIntent(Context context, boolean showBackIcon, boolean showMoreIcon) {
        // The intent comes from whichever FeedbackModule the ModuleContainer returns.
        FeedbackModule feedbackModule = ModuleContainer.getModule(FeedbackModule.class);
        return feedbackModule.getFeedbackIntent(context);
    }

    @Override
    public String getPathFromUri(Context context, Uri uri) {
        return TtUtils.getPathFromUri(context, uri);
    }

    @Override
    public Uri parseUri(Context context, String url) {
        return DownloadUtils.parseUri(context, url);
    }

    @Override
    public String getApiVersion() {
        return AppData.inst().getApiVersion();
    }

    @Override
    public InputFilter[] getInputFilters() {
        return ArticleMiscUtils.createInputFilters();
    }

    @Override
    public boolean isWeiboSdkEnabled() {
        return AppData.inst().isWeiboSdkEnabled();
    }


    @Override
    public int getErrorCode(Context context, Throwable e) {
        // The same helper backs AdServiceImpl.parseErrorCode, so both modules map a Throwable to
        // the same code.
        return TtUtils.getNetworkErrorCode(context, e);
    }

    @Override
    public void loadUrl(String url, WebView webView) {
        TtUtils.loadUrl(url, webView);
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, int loginType) {
        // Refreshes the fully qualified article.base AppData before dispatching, so listeners that
        // read the login state see the new value. The event key and its payload are both the
        // imported newmedia AppData constant.
        com.ss.android.article.base.app.AppData.getInstance().refreshLoginState(isLogin, loginType);
        EventBus.dispatch(AppData.LOGIN_STATE_EVENT, AppData.LOGIN_STATE_EVENT);
    }

    @Override
    public ProgressDialog createProgressDialog(Activity activity) {
        return DialogFactory.createProgressDialog(activity);
    }

    @Override
    public Fragment getAccountFragment() {
        // Comes from the article.base AppData, not the imported newmedia AppData used by the other
        // methods.
        return com.ss.android.article.base.app.AppData.getInstance().createAccountFragment();
    }

    @Override
    public void setLastLoginMobile(String lastLoginMobile) {
        // Pairs with getLastLoginMobile: both go through the newmedia AppData.
        AppData.inst().setLastLoginMobile(lastLoginMobile);
    }

    @Override
    public String getLastLoginMobile() {
        return AppData.inst().getLastLoginMobile();
    }
}
