/*
 * Logs a net_alert_cancel event with the group id and item id when the alert's cancel button is
 * pressed. Nothing is logged unless both ids are positive. The stored fragment reference is not
 * used by the click.
 */
package com.alvabex.feature.detail.article;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class NetAlertCancelListener implements DialogInterface.OnClickListener {
    final Context context;
    final ArticleDetailFragment detail;
    final long groupId;
    final long itemId;

    NetAlertCancelListener(ArticleDetailFragment articleDetailFragment, long itemId, long groupId, Context context) {
        this.detail = articleDetailFragment;
        this.itemId = itemId;
        this.groupId = groupId;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.itemId > 0 && this.groupId > 0) {
            EventTracker.onEventWithValues(this.context, "video", "net_alert_cancel", this.groupId, this.itemId);
        }
    }
}
