/*
 * A named thread that builds a fresh map of common request parameters. It fills the map first from
 * AppLog.putCommonParams and then through CommonParamsUtils.applyCommonParams, using the
 * application context held by MediaAppData.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.thread.NamedThread;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.CommonParamsUtils;

import java.util.HashMap;

class AppLogStatsThread extends NamedThread {
    final MediaAppData appData;

    AppLogStatsThread(MediaAppData mediaAppData, String name) {
        super(name);
        appData = mediaAppData;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        AppLog.putCommonParams(params);
        CommonParamsUtils.applyCommonParams(appData.applicationContext, params);
    }

}
