package com.ss.android.account;

import android.app.Application;

import com.ss.android.module.account.AccountServiceImpl;

/**
 * Hands the host's services to the account code; SpipeData itself is set up by the application.
 */
public class AccountInitializer {
    public static void init(Application application) {
        AccountServiceImpl.register();
    }
}
