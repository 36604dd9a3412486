/*
 * Sends one report to the server on its own thread and reports the outcome to the caller through a
 * Handler. The constructor stores the inputs and normalizes the label for where the report came
 * from. run builds a JSON body and posts it gzip-compressed. It sends message 1034 on a successful
 * response, or message 1035 with an error code in arg1 otherwise. With no item info or a group id
 * that is not positive, nothing is posted and 1035 goes out with code 18.
 */
package com.ss.android.article.base.feature.action.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.ActionUrls;

import org.json.JSONObject;

/**
 * 完成举报功能
 */
public class ReportThread extends JsonApiRequest {

    private final Context context;
    private final Handler handler;

    private Integer[] reportTypes;
    private ItemIdInfo itemIdInfo;
    private String reportContent;
    private String html;
    private String fromLabel;
    private long adId;
    private String videoId;

    ReportThread(Context context, Handler handler, Integer[] reportTypes, String reportContent,
                 ItemIdInfo itemIdInfo, String html,long adId, String videoId, String from) {
        // Keeps the application context, so a running thread holds no reference to the Activity
        // that was passed in.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.reportTypes = reportTypes;
        this.reportContent = reportContent;
        this.itemIdInfo = itemIdInfo;
        this.html = html;

        this.adId = adId;
        this.videoId = videoId;

        // An empty label becomes "video_others", "video_new" becomes "feed", and for example
        // "subv_x" becomes "channel_subv_x". Any other label is sent unchanged.
        this.fromLabel = TextUtils.isEmpty(from) ? "video_others" : from;
        if (this.fromLabel.equals("video_new")) {
            this.fromLabel = "feed";
        } else if (this.fromLabel.startsWith("subv_")) {
            this.fromLabel = "channel_" + this.fromLabel;
        }

    }

    @Override
    public void run() {
        // Stays 18 when no request is made because item info is missing or its group id is not
        // positive.
        int errorCode = 18;

        try {
            if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
                JSONObject params = new JSONObject();
                params.put("group_id", itemIdInfo.mGroupId);
                params.put("item_id", itemIdInfo.mItemId);
                params.put("aggr_type", itemIdInfo.mAggrType);
                // Joins the codes with commas, for example {2, 5} gives "2,5".
                params.put("report_type", TextUtils.join(",", reportTypes));
                params.put("ad_id", adId);
                if (!StringUtils.isEmpty(reportContent)) {
                    params.put("report_content", reportContent);
                }
                if (!StringUtils.isEmpty(html)) {
                    params.put("html", html);
                }

                // A non-empty video id adds video_id and switches the request to the video report
                // endpoint.
                String url = ActionUrls.REPORT_URL;
                if( !StringUtils.isEmpty(videoId) ) {
                    params.put("video_id", videoId);
                    url = ActionUrls.VIDEO_REPORT_URL;
                }

                if (!TextUtils.isEmpty(fromLabel)) {
                    params.put("report_from", fromLabel);
                }
                String resultJson = LoginHelper.executePost(-1, url, params.toString().getBytes(),
                        NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                // An empty reply and a reply rejected by isSuccess2 both give code 17. A success
                // with a handler posts 1034 and returns before the failure message.
                if(StringUtils.isEmpty(resultJson)) {
                    errorCode = 17;
                } else if(!isSuccess2(new JSONObject(resultJson))) {
                    Logger.w("ReportThread", "report error " + resultJson);
                    errorCode = 17;
                } else if(handler != null) {
                    handler.sendEmptyMessage(1034);
                    return;
                }
            }
        } catch (Throwable t) {
            // Any exception, including a failure to parse the reply as JSON, is turned into a
            // network error code.
            errorCode = TtUtils.getNetworkErrorCode(context, t);
        }
        // Reached on every failure path, because the success path returns early.
        if(handler != null) {
            Message msg = handler.obtainMessage(1035);
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }
    }

}
