package com.telnenor.tunion.sdk.filter;

import com.telnenor.tunion.sdk.ServiceLocator;

public class ShareCheckerProvider {

    /**
     * The checker the host registered, or null.
     */
    public static ShareChecker getChecker() {
        return ServiceLocator.getInstance().getService(ShareChecker.class);
    }
}
