/*
 * Builds the monitor's header parameter map from the application context each time it is asked.
 * Any exception is printed and yields null, so callers must accept a null map.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.monitor.MonitorHeaderInfo;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorCommon;

import java.util.Map;

/**
 * Provides common params for the monitor.
 */
final class CommonParamsProvider implements MonitorCommon.CommonParams {

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> commonParams = null;
        try {
            // The map is rebuilt on every call; nothing is cached between calls.
            commonParams = MonitorHeaderInfo.buildHeaderMap(BaseApplication.getInstance().getApplicationContext());
            if (Logger.debug()) {
                Logger.d("headerInfo", "commonParams = " + commonParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commonParams;
    }
}
