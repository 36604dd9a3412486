package com.telnenor.tunion.sdk.service;

import android.content.Context;

/**
 * Opens a union page in the SDK's own browser.
 */
public interface ActivityLauncher {
    void launch(Context context, String url, String adzoneId, String backUrl);
}
