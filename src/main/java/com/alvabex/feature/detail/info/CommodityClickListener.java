/*
 * Click handler for one page of the commodity pager in the detail info view. A tap on the page the
 * pager is already showing opens the commodity's charge URL through the third-party app action. It
 * then logs a "commodity_click" event with the attributes captured when the listener was created.
 */
package com.alvabex.feature.detail.info;

import android.view.View;

import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.common.applog.AppLogger2;

import org.json.JSONObject;

class CommodityClickListener implements View.OnClickListener {
    final Commodity commodity;
    final JSONObject attributes;
    final VideoDetailInfoView.CommodityAdapter outer;
    /**
     * Index of the page this listener was made for, compared with the pager's current item on
     * every click.
     */
    final int position;

    CommodityClickListener(VideoDetailInfoView.CommodityAdapter outer, int position, Commodity commodity, JSONObject attributes) {
        this.outer = outer;
        this.position = position;
        this.commodity = commodity;
        this.attributes = attributes;
    }

    @Override
    public void onClick(View v) {
        // Without a pager there is no current page to compare against, so the click is ignored.
        if (this.outer.owner.commodityPager == null) {
            return;
        }
        // A click on a page that is not the current one only scrolls to it
        if (this.outer.owner.commodityPager.getCurrentItem() != this.position) {
            this.outer.owner.commodityPager.setCurrentItem(this.position);
            return;
        }
        AdAction.openThirdPartyApp(this.outer.owner.context, this.commodity.mChargeUrl, this.commodity.mSourceType);
        AppLogger2.onEventWithParams("commodity_click", this.attributes);
    }
}
