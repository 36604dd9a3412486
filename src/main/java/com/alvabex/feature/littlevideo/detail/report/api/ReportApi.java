/*
 * Sends the two kinds of report request. reportComment posts a gzip-compressed JSON body and
 * returns whether Api judged the response a success. reportUser builds a GET URL from its
 * arguments and sends it, discarding the response.
 */
package com.alvabex.feature.littlevideo.detail.report.api;

import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.littlevideo.detail.entity.Api.Api;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;

public class ReportApi {
    public static boolean reportComment(String group_id, String report_content, String report_type) {
        // The "" + group_id concatenation turns a null group id into the text "null". The html
        // field is always sent as an empty string.
        String bodyJson = EventParamsBuilder.build("group_id", "" + group_id, "report_type", report_type, "report_content", report_content, "html", "").toString();
        String result = LoginHelper.executePost(-1, "http://is.api.example/video_api/report/", bodyJson.getBytes(), NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
        return Api.isSuccess(result);
    }

    public static void reportUser(long comment_id, long user_id, String reason, String group_id, String content) {
        UrlBuilder builder = new UrlBuilder("http://is.api.example/feedback/1/report_user/");
        builder.addParam("user_id", "" + user_id);
        builder.addParam("report_type", reason);
        builder.addParam("group_id", group_id);
        builder.addParam("comment_id", comment_id);
        // The content parameter is added only when it is non-null and non-empty, so a blank note
        // leaves it out of the URL entirely.
        if (!TextUtils.isEmpty(content)) {
            builder.addParam("content", content);
        }
        // The response of the GET is thrown away, so callers of reportUser cannot learn whether
        // the report was accepted.
        Api.executeGet(builder.toString());
    }
}
