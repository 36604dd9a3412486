/*
 * Click handler for a video cell that acts only when the active video controller holds the same
 * article as the cell, matched by both item id and group id. It then performs the cell click and,
 * for ad videos, logs an embeded_ad detail_play event with the cell's ad id.
 */
package com.alvabex.feature.feed.video;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.video.api.IXGVideoController;

import org.json.JSONException;
import org.json.JSONObject;

class EmbeddedAdClickListener implements View.OnClickListener {

    final FeedCellController holder;

    EmbeddedAdClickListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.activityCallback != null && this.holder.cellRef != null && this.holder.cellRef.article != null) {
            IXGVideoController controller = this.holder.activityCallback.getVideoController();
            if (controller != null) {
                Article article = controller.getArticle();
                // Ids are compared instead of references, so a controller article that is a
                // different object for the same item still matches.
                if (article != null && article.mItemId == this.holder.cellRef.article.mItemId && article.mGroupId == this.holder.cellRef.article.mGroupId) {
                    this.holder.performClick(view, new FeedView.FeedViewOptions(false, false, this.holder.createCellInfo()));
                    if (controller.isAdVideo()) {
                        try {
                            JSONObject obj = new JSONObject();
                            // A null or empty log extra is sent as an empty string, so the key is
                            // always present.
                            obj.put("log_extra", TextUtils.isEmpty(this.holder.cellRef.logExtra) ? "" : this.holder.cellRef.logExtra);
                            AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad", "detail_play", this.holder.cellRef.adId, 0L, obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
