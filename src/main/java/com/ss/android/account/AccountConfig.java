/*
 * Lazily created singleton holding account settings read from the "account_config" preferences of
 * the BaseApplication. The value is read only once, in the constructor, so later preference writes
 * don't reach this instance.
 */
package com.ss.android.account;

import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;

/**
 * Account settings kept in the "account_config" preferences.
 */
public class AccountConfig {
    private static AccountConfig instance;
    private final int weiboExpiredIntervalDays;

    private AccountConfig() {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences("account_config", 0);
        // Falls back to 7 when the key is missing.
        weiboExpiredIntervalDays = prefs.getInt("weibo_expired_interval_days", 7);
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new AccountConfig();
        }
    }

    /**
     * Calls init first, so it never returns null; because init is synchronized, every call takes
     * the class lock.
     */
    public static AccountConfig getInstance() {
        init();
        return instance;
    }

    public int getWeiboExpiredIntervalDays() {
        return weiboExpiredIntervalDays;
    }
}
