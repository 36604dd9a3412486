/*
 * Server-configured web panel cell that holds a template, a JSON data source with a callback name,
 * the cell height and a refresh interval. extractFields fills it from JSON, and isValid checks
 * that the id, URLs, callback and height are usable. needRefreshData compares the interval with
 * the time since lastTimestamp.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;

import org.json.JSONObject;

@DBData
public class Panel {
    private static final String TAG = "Panel";
    public static final int REQ_GET = 0;
    public static final int REQ_POST = 1;

    public long id; // panel id
    public boolean isDelete; // delete flag from server
    public long lastTimestamp; // last callback timestamp
    public boolean dataFlag; // flag of json data valid
    public String baseUrl; // base url
    public String templateUrl; // template file url
    public String templateMd5; // template file md5
    public String templateHtml; // template html
    public String dataUrl; // json data url
    public String dataCallback; // callback after json data received
    public JSONObject dataObj; // json data
    public int cellHeight; // height of Webview
    public int refreshInterval; // interval time for json data refreshing
    public boolean hasRefreshed; // whether has been refreshed
    public boolean needRefreshTemplate; // whether needs to refresh template

    /**
     * These defaults keep the template strings and dataObj non-null before any parse.
     */
    public Panel() {
        templateMd5 = "";
        templateHtml = "";
        needRefreshTemplate = false;
        hasRefreshed = true;
        dataObj = new JSONObject();
    }

    public void extractFields(JSONObject jsonObj) {
        // All keys are read in one try block. An exception, such as a null object, a non-numeric
        // last_timestamp or malformed data, is logged and leaves every later field as it was.
        try {
            id = jsonObj.optLong("id");
            baseUrl = jsonObj.optString("base_url");
            templateUrl = jsonObj.optString("template_url");
            templateMd5 = jsonObj.optString("template_md5");
            dataUrl = jsonObj.optString("data_url");
            dataCallback = jsonObj.optString("data_callback");
            cellHeight = jsonObj.optInt("cell_height");
            // Intervals below 10, including a missing key, become 10.
            refreshInterval = Math.max(jsonObj.optInt("refresh_interval"), 10);
            isDelete = jsonObj.optBoolean("is_deleted");

            // Empty values keep the existing template, timestamp and data instead of clearing
            // them.
            String template = jsonObj.optString("template_html");
            if (!StringUtils.isEmpty(template)) {
                templateHtml = template;
            }

            String timestamp = jsonObj.optString("last_timestamp");
            if (!StringUtils.isEmpty(timestamp)) {
                long v = Long.valueOf(timestamp);
                if (v > 0) {
                    lastTimestamp = v;
                }
            }

            String data = jsonObj.optString("data");
            if (!StringUtils.isEmpty(data)) {
                dataObj = new JSONObject(data);
            }

            // Boolean.valueOf gives true only for the text true, in any case; anything else,
            // including a missing key, gives false.
            dataFlag = Boolean.valueOf(jsonObj.optString("data_flag"));
        } catch (Exception ex) {
            Logger.e(TAG, "exception in extractFields " + ex.toString());
        }
    }

    public boolean isValid() {
        if (id <= 0) {
            return false;
        }

        if (!TtUtils.isHttpUrl(templateUrl)) {
            return false;
        }

        if (!TtUtils.isHttpUrl(dataUrl)) {
            return false;
        }

        if (StringUtils.isEmpty(dataCallback)) {
            return false;
        }

        if (cellHeight < 0) {
            return false;
        }

        return true;
    }

    /**
     * Check whether json data needs to be refreshed.
     */
    public boolean needRefreshData() {
        // refreshInterval is in seconds and is compared in milliseconds with the time elapsed
        // since lastTimestamp. For example, interval 10 with lastTimestamp 12000 ms ago gives
        // 10000 <= 12000, so true. A zero lastTimestamp always needs a refresh.
        return refreshInterval * 1000L <= System.currentTimeMillis() - lastTimestamp;
    }
}
