/*
 * Opens a commodity recommendation panel over the player when hasCallback() is true. It builds a
 * SpecialTradeView and attaches a CommodityDismissListener that detaches the panel later. When an
 * article exists, it logs commodity_recommend_click with position, full-screen state, ids and the
 * commodity count. It then shows the panel, hands it the article, and pauses the video when not in
 * full screen.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.module.feed.widget.SpecialTradeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommodityRecommendClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    CommodityRecommendClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            final SpecialTradeView dialog = new SpecialTradeView(controller.context);
            dialog.inList = controller.listMode;
            // The dismiss listener keeps a reference to this listener so it can reach the
            // controller when the panel closes.
            dialog.setRemoveSpecialTrade(new CommodityDismissListener(this, dialog));
            Article article = controller.callback.getArticle();
            if (article != null) {
                JSONObject jsonObject = new JSONObject();
                Map<String, String> commodityAttr = new HashMap<>();
                // The count is sent as a string inside a nested commodity_attr object; for
                // example, three commodities give {"commodity_num":"3"}.
                commodityAttr.put("commodity_num", String.valueOf(article.mCommodityList.size()));
                try {
                    jsonObject.put("position", controller.listMode ? "list" : "detail")
                            .put("section", "click_player")
                            .put("fullscreen", controller.fullScreen ? "fullscreen" : "nofullscreen")
                            .put("item_id", article.mItemId).put("group_id", article.mGroupId)
                            .put("commodity_attr", new JSONObject(commodityAttr))// 上报商品的数量
                            .put("EVENT_ORIGIN_FEATURE", "TEMAI");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogger2.onEvent("commodity_recommend_click", jsonObject);

            }
            // The panel is shown even when there is no article, and it is added to the layout
            // before setArticle is called.
            controller.showSpecialTradeView(dialog);
            dialog.setArticle(controller.callback.getArticle());
            // In full screen the video keeps playing behind the panel.
            if (!controller.callback.isFullScreen()) {
                controller.callback.pauseVideo();
            }
        }
    }

}
