/*
 * Builds a JSON summary of one feed load from an ArticleQueryObj's timing and error fields, and
 * buildParams simply forwards to buildLoadStatus. total_time is measured from startTime to the
 * moment of the call, so the time of the call sets that value.
 */
package com.ss.android.module.feed.ui;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.module.feed.datawork.ArticleQueryObj;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadStatusTracer {
    /**
     * 构建加载的详细信息，包括本地读取，请求网络，异常状态等参数
     */
    /** Same as buildLoadStatus. */
    public static JSONObject buildParams(Context context, ArticleQueryObj queryObj) {
        return buildLoadStatus(context, queryObj);
    }

    public static JSONObject buildLoadStatus(Context context, ArticleQueryObj queryObj){
        if(context == null || queryObj == null) {
            return null;
        }

        // No start time, or neither a positive network cost nor a positive local cost, means
        // nothing was measured, so null is returned.
        if (queryObj.startTime <= 0 || (queryObj.cost <= 0 && queryObj.localCost <= 0)) {
            return null;
        }

        JSONObject json = null;
        try {
            long totalTime = System.currentTimeMillis() - queryObj.startTime;
            json = new JSONObject();
            // Only positive costs and non-empty error fields are written, while total_time is
            // always included.
            if (queryObj.cost > 0) {
                json.put("net_request_time", queryObj.cost);
            }
            if (queryObj.localCost > 0) {
                json.put("local_load_time", queryObj.localCost);
            }

            json.put("total_time", totalTime);

            if (!StringUtils.isEmpty(queryObj.errorClass)) {
                json.put("exception", queryObj.errorClass);
            }
            if (!StringUtils.isEmpty(queryObj.errorMessage)) {
                json.put("exception_msg", queryObj.errorMessage);
            }
            if (!StringUtils.isEmpty(queryObj.errorIp)) {
                json.put("error_ip", queryObj.errorIp);
            }
            if (Logger.debug()) {
                Logger.d("Performance", "PerformanceTraceUtils.sendLoadStatusEvent:" + json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
