/*
 * Module container creator that ignores its arguments, makes a new AccountServiceImpl on each call
 * and reports AccountBridge as the service type.
 */
package com.ss.android.account.v2;

import com.bytedance.module.container.creator.ServiceCreator;
import com.ss.android.module.account.AccountBridge;

final class AccountServiceFactory implements ServiceCreator {
    @Override
    public Object create(Object... args) {
        return createService(args);
    }

    public AccountBridge createService(Object... args) {
        return new AccountServiceImpl();
    }

    @Override
    public Class<AccountBridge> getServiceType() {
        return AccountBridge.class;
    }
}
