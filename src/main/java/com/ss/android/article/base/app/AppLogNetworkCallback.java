/*
 * Network API hook that adds AppLog's common parameters to request URLs and to parameter maps, and
 * lets AppLog prepare before each request. The API success and error callbacks do no work.
 */
package com.ss.android.article.base.app;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.model.HttpRequestInfo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import java.util.Map;

class AppLogNetworkCallback implements NetworkParams.ApiProcessHook<HttpRequestInfo> {
    final BaseApplication host;

    AppLogNetworkCallback(BaseApplication application) {
        this.host = application;
    }

    @Override
    public void handleApiError(String url, Throwable ex, long time, HttpRequestInfo response) {

    }

    @Override
    public void handleApiOk(String url, long time, HttpRequestInfo response) {

    }

    /**
     * The isApi flag is passed through unchanged to AppLog.addCommonParams.
     */
    @Override
    public String addCommonParams(String url, boolean isApi) {
        return AppLog.addCommonParams(url, isApi);
    }

    @Override
    public void putCommonParams(Map<String, String> commonInfo, boolean force) {
        NetUtil.putCommonParams(commonInfo, force);
    }

    @Override
    public void onBeforeRequest() {
        AppLog.prepareRequest();
    }
}
