/*
 * Runs as a JsonApiRequest that refreshes a feed panel cell from the network and reports the
 * outcome to a Handler. run can fetch the panel's HTML template first and then its JSON data, and
 * it stops if the template step fails. Both static fetch methods change the CellRef's Panel in
 * place and save it through ArticleDataManager.updateCellRef. The result is posted with what 10 on
 * success or 11 on failure, and the same CellRef as obj, so the receiver reads the updated panel
 * from it.
 */
package com.alvabex.feature.feed.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.Panel;
import com.ss.android.common.JsonApiRequest;

import org.json.JSONObject;

public class PanelThread extends JsonApiRequest {
    private Context appContext;
    private Handler handler;
    private CellRef cellRef;
    private boolean fetchTemplate;

    public PanelThread(Context context, CellRef cellRef, Handler handler, boolean fetchTemplate) {
        // Only the application context is kept, so the request holds no reference to the caller's
        // possibly shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.cellRef = cellRef;
        this.fetchTemplate = fetchTemplate;
    }

    @Override
    public void run() {
        ArticleDataManager manager = ArticleDataManager.getInstance(this.appContext);
        boolean flag;
        if (this.fetchTemplate) {
            // The && short-circuits: if the template fetch fails, no data is requested and flag
            // stays false. The template fetch also clears panel.dataObj, so the data fetch has to
            // run after it.
            flag = fetchPanelTemplate(manager, this.cellRef) && fetchPanelData(manager, this.cellRef);
        } else {
            flag = fetchPanelData(manager, this.cellRef);
        }

        // The code is 10 only when every requested fetch succeeded and 11 otherwise. A null
        // handler means the result is dropped.
        int what = flag ? 10 : 11;
        if (null != this.handler) {
            Message msg = this.handler.obtainMessage(what, this.cellRef);
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Returns true only when the cell is a valid panel, the GET on panel.dataUrl returns non-empty
     * JSON, and isSuccess2 accepts it. Once the panel is valid and a manager is given, the
     * timestamp and data_flag are saved even when the fetch fails.
     */
    public static boolean fetchPanelData(ArticleDataManager manager, CellRef cellRef) {
        boolean ret = false;
        if (Logger.debug()) {
            Logger.d("PanelThread", "fetch panel data");
        }

        if (cellRef != null && cellRef.isPanel()) {
            Panel panel = cellRef.panel;
            if (panel != null && panel.isValid()) {
                String url = panel.dataUrl;
                try {
                    String dataRet = LoginHelper.executeGet(-1, url);
                    if (!StringUtils.isEmpty(dataRet)) {
                        JSONObject data = new JSONObject(dataRet);
                        if (!isSuccess2(data)) {
                            Logger.d("PanelThread", "get panel data error: " + data);
                        } else {
                            // Besides the server's own fields, the stored payload carries the
                            // panel id and the cell's category.
                            data.put("id", panel.id);
                            data.put("category", cellRef.category);
                            panel.dataObj = data;
                            ret = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.e("PanelThread", "exception when get panel data : " + e.toString());
                }

                // This runs whether the request succeeded or not. dataFlag mirrors ret, and on
                // failure any dataObj left from an earlier fetch is still written out as data.
                if (manager != null) {
                    try {
                        panel.dataFlag = ret;
                        panel.lastTimestamp = System.currentTimeMillis();
                        CellRef.appendExtraData(cellRef, "last_timestamp", String.valueOf(panel.lastTimestamp));
                        CellRef.appendExtraData(cellRef, "data_flag", String.valueOf(panel.dataFlag));
                        CellRef.appendExtraData(cellRef, "data", panel.dataObj != null ? panel.dataObj.toString() : "");
                        manager.updateCellRef(cellRef);
                    } catch (Exception ignored) {
                        ;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Fetches the panel template and stores template_html, template_md5 and base_url on the panel.
     * It succeeds only when template_html is non-empty. Any early return or exception leaves ret
     * false and skips saving.
     */
    public static boolean fetchPanelTemplate(ArticleDataManager manager, CellRef cellRef) {
        boolean ret = false;
        if (Logger.debug()) {
            Logger.d("PanelThread", "fetch panel html");
        }

        if (cellRef != null && cellRef.isPanel()) {
            Panel panel = cellRef.panel;
            if (panel != null && panel.isValid()) {
                String url = panel.templateUrl;
                try {
                    String dataRet = LoginHelper.executeGet(-1, url);
                    if (StringUtils.isEmpty(dataRet)) {
                        return ret;
                    }

                    JSONObject data = new JSONObject(dataRet);
                    if (!isSuccess2(data)) {
                        Logger.d("PanelThread", "get panel template html error: " + data);
                        return ret;
                    }

                    // If "data" is missing or is not an object, this throws, and the catch below
                    // handles it.
                    JSONObject templateData = data.getJSONObject("data");
                    if (templateData == null) return ret;
                    panel.templateHtml = templateData.optString("template_html");
                    panel.templateMd5 = templateData.optString("template_md5");
                    panel.baseUrl = templateData.optString("base_url");
                    // optString returns an empty string for a missing key, so a response without
                    // template_html counts as a failure.
                    ret = !StringUtils.isEmpty(panel.templateHtml);
                } catch (Exception e) {
                    Logger.e("PanelThread", "exception when get panel template html : " + e.toString());
                }

                // A new template makes earlier data invalid. dataObj is dropped, the refresh flags
                // are reset, and the stored extras get empty data and data_flag false, so a later
                // fetchPanelData has to fill them again.
                if (ret && manager != null) {
                    panel.dataObj = null;
                    panel.needRefreshTemplate = false;
                    panel.hasRefreshed = false;
                    CellRef.appendExtraData(cellRef, "template_html", panel.templateHtml);
                    CellRef.appendExtraData(cellRef, "base_url", panel.baseUrl);
                    CellRef.appendExtraData(cellRef, "cell_height", panel.cellHeight);
                    CellRef.appendExtraData(cellRef, "data", "");
                    CellRef.appendExtraData(cellRef, "data_flag", "false");
                    manager.updateCellRef(cellRef);
                }
            }
        }

        return ret;
    }

}
