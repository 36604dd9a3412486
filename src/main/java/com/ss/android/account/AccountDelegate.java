/*
 * Process-wide singleton that forwards account calls to the registered AccountDepend. Most methods
 * return a fallback when none is registered, while getWeixinAppId reads AppData instead of the
 * depend.
 */
package com.ss.android.account;

import android.content.Context;
import android.content.Intent;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;

/**
 * Holds the host's AccountDepend and hands its services to the account code.
 */
public class AccountDelegate {
    private static final AccountDelegate INSTANCE = new AccountDelegate();
    /**
     * Null until setAccountDepend runs; a later call replaces it.
     */
    private AccountDepend depend;

    public static AccountDelegate getInstance() {
        return INSTANCE;
    }

    public void setAccountDepend(AccountDepend depend) {
        this.depend = depend;
    }

    public String getWeixinAppId() {
        return com.ss.android.article.base.app.AppData.getInstance().getWeixinAppId();
    }

    /**
     * Does nothing without a depend; success and error go on as onLoginStateChanged's two
     * arguments.
     */
    public void onAccountRefresh(boolean success, int error) {
        if (depend != null) {
            depend.onLoginStateChanged(success, error);
        }
    }

    /**
     * 18 (unknown error) when no host is registered.
     */
    public int getErrorCode(Context context, Throwable e) {
        return depend != null ? depend.getErrorCode(context, e) : 18;
    }

    /**
     * Requires setAccountDepend to have run first, because depend is used here without a null
     * check.
     */
    public AlertDialogBuilder createDialogBuilder(Context context) {
        return depend.createDialogBuilder(context);
    }

    /**
     * A null mobile is dropped rather than passed on.
     */
    public void setLastLoginMobile(String mobile) {
        if (depend != null && mobile != null) {
            depend.setLastLoginMobile(mobile);
        }
    }

    public android.support.v4.app.Fragment getAccountFragment() {
        return depend != null ? depend.getAccountFragment() : null;
    }

    /**
     * Returns null when no depend is registered, so callers such as LoginDupHelpListener check the
     * result before starting it.
     */
    public Intent getFeedbackIntent(Context context, boolean showBackIcon, boolean showMoreIcon) {
        return depend != null ? depend.getFeedbackIntent(context, showBackIcon, showMoreIcon) : null;
    }
}
