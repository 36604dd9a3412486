package com.telnenor.tunion.sdk.context.setup;

import com.telnenor.tunion.sdk.ServiceLocator;

public class JumpContext {

    /**
     * Makes sure the services a jump needs are there, also when the host never set the SDK up.
     */
    public static void prepare() {
        ServiceLocator.getInstance().registerDefaults();
    }
}
