/*
 * Handles a tap on a commodity's buy button. It builds a tracking payload describing the commodity
 * and the view's current state, logs a commodity_click event, then opens the commodity's charge
 * URL through AdAction.
 */
package com.ss.android.module.feed.widget;

import android.view.View;

import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.common.applog.AppLogger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommodityClickListener implements View.OnClickListener {
    final SpecialTradeView specialTrade;
    final Commodity commodity;

    CommodityClickListener(SpecialTradeView specialTrade, Commodity commodity) {
        this.specialTrade = specialTrade;
        this.commodity = commodity;
    }

    @Override
    public void onClick(View v) {
        JSONObject extra = new JSONObject();
        Map<String, String> commodityAttr = new HashMap();
        commodityAttr.put("commodity_num", String.valueOf(this.specialTrade.commodities.size()));
        // commodity_no is 1-based: the third commodity in a list of five has indexOf 2, so it is
        // sent as "3", with commodity_num "5".
        commodityAttr.put("commodity_no", String.valueOf(this.specialTrade.commodities.indexOf(this.commodity) + 1));
        commodityAttr.put("commodity_id", String.valueOf(this.commodity.mCommodityId));

        try {
            // position and fullscreen come from the view's current flags; insert_time is
            // multiplied by 1000, so 1500 becomes 1500000.
            extra.put("position", this.specialTrade.inList ? "list" : "detail").put("section", "all_screen_player").put("fullscreen", this.specialTrade.fullscreen ? "fullscreen" : "nofullscreen").put("insert_time", commodity.mInsertTime * 1000L).put("item_id", specialTrade.article.mItemId).put("group_id", specialTrade.article.mGroupId).put("commodity_attr", new JSONObject(commodityAttr)).put("EVENT_ORIGIN_FEATURE", "TEMAI");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException only prints a trace, so the event is still logged with whatever keys
        // were added before the failure, and the app is still opened.
        AppLogger2.logEvent("commodity_click", extra);
        AdAction.openThirdPartyApp(this.specialTrade.getContext(), this.commodity.mChargeUrl, this.commodity.mSourceType);
    }
}
