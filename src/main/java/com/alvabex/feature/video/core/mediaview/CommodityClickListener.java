/*
 * Handles a commodity click. It logs commodity_click with the given params plus a position, then
 * opens the commodity's charge URL and source type through AdAction.openThirdPartyApp.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.common.applog.AppLogger2;

import org.json.JSONException;
import org.json.JSONObject;

class CommodityClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    /**
     * This object is mutated on every click, and JSONObject.put replaces the previous position
     * value.
     */
    final JSONObject params;

    final Commodity commodity;

    CommodityClickListener(MediaViewLayout controller, JSONObject params, Commodity commodity) {
        this.controller = controller;
        this.params = params;
        this.commodity = commodity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Full screen takes priority over list mode; otherwise the position is list or detail.
            params.put("position", controller.isFullScreen() ? "fullscreen"
                    : controller.listMode ? "list" : "detail");
            AppLogger2.onEvent("commodity_click", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even if logging threw, because the catch only prints the stack trace.
        AdAction.openThirdPartyApp(controller.context, commodity.mChargeUrl,
                commodity.mSourceType);
    }

}
