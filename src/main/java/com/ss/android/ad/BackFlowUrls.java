/*
 * Holds two back-flow deep-link URLs, one for the feed and one for the detail page, with a scheme
 * of snssdk plus the app id read once at class initialization.
 */
package com.ss.android.ad;

import com.ss.android.common.applog.AppLog;

public class BackFlowUrls {
    // Feed回流使用
	public static final String FEED_BACK_FLOW_URL = "snssdk"
            + AppLog.getAppId() + "://openurlfeed/back_flow";
	// 文章页回流使用
    public static final String DETAIL_BACK_FLOW_URL = "snssdk"
            + AppLog.getAppId() + "://openurldetail/back_flow";
}
