/*
 * Logs a "commodity_show" impression the first time each commodity is selected in the detail
 * view's commodity pager. The owner's commodityIds collection is state shared across selections.
 * An ID is recorded before the event is built, so swiping back to a seen page logs nothing more.
 * The scroll callbacks are left empty.
 */
package com.alvabex.feature.detail.info;

import android.support.v4.view.ViewPager;

import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.common.applog.AppLogger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommodityPageListener implements ViewPager.OnPageChangeListener {
    final VideoDetailInfoView owner;

    CommodityPageListener(VideoDetailInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position must be a valid index into commodityList. A null entry there is skipped
        // without logging.
        Commodity commodity = this.owner.commodityList.get(position);
        if (commodity != null && !this.owner.commodityIds.contains(commodity.mCommodityId)) {
            this.owner.commodityIds.add(commodity.mCommodityId);
            JSONObject jsonObject = new JSONObject();
            Map<String, String> commodityAttr = new HashMap();
            commodityAttr.put("commodity_num", String.valueOf(this.owner.commodityList.size()));
            // commodity_no is 1-based. For example, the third of five commodities gives
            // commodity_num "5" and commodity_no "3".
            commodityAttr.put("commodity_no", String.valueOf(this.owner.commodityList.indexOf(commodity) + 1));
            commodityAttr.put("commodity_id", String.valueOf(commodity.mCommodityId));
            try {
                // item_id and group_id fall back to an empty string when no article is bound, so
                // both keys are always present. A JSON failure only prints the trace and skips the
                // event.
                jsonObject.put("position", "detail").put("section", "detail_bar").put("fullscreen", "nofullscreen").put("item_id", this.owner.article != null ? Long.valueOf(this.owner.article.mItemId) : "").put("group_id", this.owner.article != null ? Long.valueOf(this.owner.article.mGroupId) : "").put("commodity_attr", new JSONObject(commodityAttr)).put("EVENT_ORIGIN_FEATURE", "TEMAI");
                AppLogger2.onEventWithParams("commodity_show", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
