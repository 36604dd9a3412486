/*
 * SSID provider for NetUtil: when asked, it logs the call if debug logging is on and lets
 * WifiUtils write the current SSID information into the given params map.
 */
package com.ss.android.article.base.app;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.util.WifiUtils;

import java.util.Map;

/**
 * Provides SSID.
 */
class NetUtilCallback implements NetUtil.SsidProvider {
    final BaseApplication host;

    NetUtilCallback(BaseApplication application) {
        this.host = application;
    }

    @Override
    public void getSSIDs(Context context, Map<String, String> params) {
        if (Logger.debug()) {
            Logger.d("NetUtil", "getSSIDs");
        }
        WifiUtils.putSSIDs(context, params);
    }
}
