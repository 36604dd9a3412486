/*
 * Reacts to the related-video action panel opened by RelatedMoreClickListener, reaching the row's
 * RelatedVideoItemHolder through holder.holder, and only onCancel does anything. With filter words
 * it opens a DislikeDialog so the user can pick reasons and logs menu_with_reason. Otherwise it
 * shows a toast at once and logs menu_no_reason.
 */
package com.alvabex.feature.detail.info;

import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

class RelatedDislikeCallback implements VideoActionHelper.ActionCallback {

    final RelatedMoreClickListener holder;

    RelatedDislikeCallback(RelatedMoreClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCopy() {
        
    }

    @Override
    public void onFollowChanged(boolean isFollow) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        // Both dislike events carry the same params, marking the related position and the point
        // panel section.
        JSONObject params = EventParamsBuilder.build("position", "related", "section", "point_panel");
        if (holder.holder.filterWords != null && holder.holder.filterWords.size() > 0) {
            DislikeDialog dislikeDialog = new DislikeDialog(holder.holder.activity, holder.holder
                    .filterWords, holder.holder.article.mGroupId);
            dislikeDialog.setListener(new ActionCallbackAdapter(this));
            dislikeDialog.show();
            EventTracker.onEvent(holder.holder.activity, "dislike", "menu_with_reason", holder.holder.article
                    .mGroupId, 0L, params);
        } else {
            holder.holder.showDislikeToast();
            EventTracker.onEvent(holder.holder.activity, "dislike", "menu_no_reason", holder.holder.article.mGroupId, 0L, params);
        }
    }
}
