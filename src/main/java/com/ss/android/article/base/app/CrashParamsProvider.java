/*
 * Supplies the crash manager with common parameters by building the monitor header map from the
 * application on first request and reusing it afterwards.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.monitor.MonitorHeaderInfo;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.crash.log.CrashManager;

import java.util.Map;

class CrashParamsProvider implements CrashManager.ParamsProvider {

    final CrashInitThread owner;
    Map<String, Object> params;

    CrashParamsProvider(CrashInitThread owner) {
        this.owner = owner;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        // There is no locking here, so the build can run more than once under concurrent calls; if
        // it throws, params stays null, null is returned and the next call tries again.
        if(params == null) {
            try {
                params = MonitorHeaderInfo.buildHeaderObjectMap(BaseApplication.getInstance());
            }catch (Throwable throwable) {
                Logger.throwException(throwable);
            }
        }
        return params;
    }
}
