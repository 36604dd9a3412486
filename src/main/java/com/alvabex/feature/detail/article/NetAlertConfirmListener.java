/*
 * Handles the alert's confirm button: it records in the app settings that the alert was confirmed,
 * plays the stored URL, and then logs net_alert_confirm. The event carries the item id before the
 * group id and is sent only when both ids are positive.
 */
package com.alvabex.feature.detail.article;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class NetAlertConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final ArticleDetailFragment detail;
    final long groupId;
    final long itemId;
    final String url;

    NetAlertConfirmListener(ArticleDetailFragment articleDetailFragment, String url, long groupId, long itemId, Context context) {
        this.detail = articleDetailFragment;
        this.url = url;
        this.groupId = groupId;
        this.itemId = itemId;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The setting is saved before playback starts.
        this.detail.appSettings.setNetAlertConfirmed(true);
        this.detail.playVideo(this.url);
        if (this.groupId > 0 && this.itemId > 0) {
            EventTracker.onEventWithValues(this.context, "video", "net_alert_confirm", this.itemId, this.groupId);
        }
    }
}
