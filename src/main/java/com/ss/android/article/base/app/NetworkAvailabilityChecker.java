/*
 * Network checker for NetworkConfig that answers from LoginHelper's global network state without
 * using the context, the same source DownloadConfig and the image fetcher use.
 */
package com.ss.android.article.base.app;

import android.content.Context;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.config.NetworkConfig;

/**
 * Checks network availability.
 */
class NetworkAvailabilityChecker implements NetworkConfig.NetworkChecker {
    final BaseApplication host;

    NetworkAvailabilityChecker(BaseApplication application) {
        this.host = application;
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return LoginHelper.isNetworkAvailable();
    }
}
