package com.ss.android.account.v2;

import com.bytedance.module.container.creator.ServiceCreator;

/**
 * Registers the account service with the module container.
 */
public class AccountProviders {
    public static ServiceCreator createFactory() {
        return new AccountServiceFactory();
    }
}
