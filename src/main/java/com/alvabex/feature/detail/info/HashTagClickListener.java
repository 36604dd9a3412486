/*
 * Logs a hashtag click and opens the hashtag's scheme, but only when the detail view has an
 * article that carries a hashtag. The event label is "click_" followed by the view's source, so a
 * source of "video" gives "click_video". The group id and hashtag id are sent with it.
 */
package com.alvabex.feature.detail.info;

import android.view.View;

import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.common.event.EventTracker;
import com.ss.android.newmedia.util.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

class HashTagClickListener implements View.OnClickListener {
    final VideoDetailInfoView owner;

    HashTagClickListener(VideoDetailInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.article != null && this.owner.article.hashTag != null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("position", "detail");
                // If filling the extra JSON fails, the event is still sent with whatever was
                // already added.
                HashTag.addHashTagInfo(this.owner.article, jo);
            } catch (JSONException e) {
            }
            EventTracker.onEventWithExtra(this.owner.context, "hashtag", "click_" + this.owner.source, this.owner.article.mGroupId, this.owner.article.hashTag.id, jo);
            DownloadUtils.openScheme(this.owner.context, this.owner.article.hashTag.getOpenScheme());
        }
    }
}
