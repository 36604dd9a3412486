package com.ss.android.account.bus.event;

import android.os.Bundle;

/**
 * The platform is bound to another account; data holds "bundle_error_tip".
 */
public class LoginTipEvent {
    public final Bundle data;

    public LoginTipEvent(Bundle data) {
        this.data = data;
    }
}
