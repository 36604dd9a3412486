/*
 * Host-app services the account code reaches through AccountDelegate. They cover dialogs and
 * progress dialogs, the feedback and account screens, URI and URL helpers, the API version, input
 * filters, error codes and the last used mobile number.
 */
package com.ss.android.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.webkit.WebView;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;

/**
 * What the account code needs from the host app; registered through AccountDelegate.
 */
public interface AccountDepend {
    AlertDialogBuilder createDialogBuilder(Context context);

    Intent getFeedbackIntent(Context context, boolean showBackIcon, boolean showMoreIcon);

    String getPathFromUri(Context context, Uri uri);

    Uri parseUri(Context context, String url);

    String getApiVersion();

    InputFilter[] getInputFilters();

    boolean isWeiboSdkEnabled();

    int getErrorCode(Context context, Throwable e);

    void loadUrl(String url, WebView webView);

    /**
     * AccountDelegate.onAccountRefresh passes its success flag and error code here as isLogin and
     * loginType.
     */
    void onLoginStateChanged(boolean isLogin, int loginType);

    ProgressDialog createProgressDialog(Activity activity);

    Fragment getAccountFragment();

    void setLastLoginMobile(String lastLoginMobile);

    String getLastLoginMobile();
}
