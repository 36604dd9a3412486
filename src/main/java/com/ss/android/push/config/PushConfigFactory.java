/*
 * Returns the single shared PushAppConfig instance rather than building a new one.
 */
package com.ss.android.push.config;

import com.ss.android.pushmanager.app.PushAppConfig;

public class PushConfigFactory {

    public static PushAppConfig create() {
        return PushAppConfig.getInstance();
    }
}
