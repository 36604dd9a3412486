/*
 * Logs a commodity_show event for each commodity on a newly selected pager page, using the same
 * payload shape as the click event. Page numbers map to commodity indices two at a time. The
 * view's shownCommodityIds list stops an id from being logged twice until setArticle clears it.
 */
package com.ss.android.module.feed.widget;

import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.common.applog.AppLogger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommodityShowPageListener implements SpecialTradeView.PageSelectListener {
    final SpecialTradeView specialTrade;

    CommodityShowPageListener(SpecialTradeView specialTrade) {
        this.specialTrade = specialTrade;
    }

    public void onPageChanged(int position) {
        // Logs a show event once per commodity on the selected page (two per page).
        if (this.specialTrade.commodities != null && position * 2 < this.specialTrade.commodities.size()) {
            // Page 2 covers indices 4 and 5; with five commodities the size bound ends the loop
            // after index 4, the lone item on the last page.
            for(int i = position * 2; i < position * 2 + 2 && i < this.specialTrade.commodities.size(); ++i) {
                Commodity commodity = this.specialTrade.commodities.get(i);
                // Null entries are skipped. The id is recorded before logging, so returning to an
                // already seen page logs nothing new.
                if (commodity != null && !this.specialTrade.shownCommodityIds.contains(commodity.mCommodityId)) {
                    this.specialTrade.shownCommodityIds.add(commodity.mCommodityId);
                    JSONObject extra = new JSONObject();
                    Map<String, String> commodityAttr = new HashMap();
                    commodityAttr.put("commodity_num", String.valueOf(this.specialTrade.commodities.size()));
                    commodityAttr.put("commodity_no", String.valueOf(this.specialTrade.commodities.indexOf(commodity) + 1));
                    commodityAttr.put("commodity_id", String.valueOf(commodity.mCommodityId));

                    try {
                        // A null article yields empty strings for item_id and group_id instead of
                        // failing.
                        extra.put("position", this.specialTrade.inList ? "list" : "detail").put("section", "all_screen_player").put("fullscreen", this.specialTrade.fullscreen ? "fullscreen" : "nofullscreen").put("insert_time", commodity.mInsertTime * 1000L).put("item_id", this.specialTrade.article != null ? this.specialTrade.article.mItemId : "").put("group_id", this.specialTrade.article != null ? this.specialTrade.article.mGroupId : "").put("commodity_attr", new JSONObject(commodityAttr)).put("EVENT_ORIGIN_FEATURE", "TEMAI");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AppLogger2.logEvent("commodity_show", extra);
                }
            }
        }

    }
}
