/*
 * Opens links tapped in comment text through the parent LinkActionHandler, then logs a "web_view"
 * event labelled by the holder's flags. The holder creates one handler on its first bind with
 * content and reuses it.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;

import com.ss.android.article.base.utils.links.LinkActionHandler;
import com.ss.android.article.base.utils.links.LinkInfo;
import com.ss.android.common.event.EventTracker;

class WebLinkClickHandler extends LinkActionHandler {
    final UpdateItemHolder holder;

    WebLinkClickHandler(UpdateItemHolder updateItemHolder, Context context) {
        super(context);
        this.holder = updateItemHolder;
    }

    @Override
    protected void openUrl(LinkInfo info) {
        super.openUrl(info);
        // report which screen the link was opened from
        String label = this.holder.isTopic ? this.holder.isTopicList ? "topic" : "update" : this.holder.isTopicList ? "topic_list" : "update_list";
        // The label follows isTopic, then isTopicList: both true gives "topic", only isTopic gives
        // "update", only isTopicList gives "topic_list", and neither gives "update_list".
        EventTracker.trackEvent(this.holder.activity, "web_view", label);
    }
}
