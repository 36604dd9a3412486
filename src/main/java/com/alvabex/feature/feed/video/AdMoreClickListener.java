/*
 * Opens the 'more' action panel for an ad cell in the feed. On click it logs a point_panel event
 * labelled with the cell's category. It then shows the ad action dialog, with a
 * PanelActionCallback wrapping this listener.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.AdActionInfo;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

class AdMoreClickListener implements android.view.View.OnClickListener {
    final AppAdHolder holder;
    AdMoreClickListener(AppAdHolder adHolder) {
        holder = adHolder;
    }

    @Override
    public void onClick(View view) {
        // Both the cell and its ad data must be present; otherwise the click is ignored, with no
        // event and no dialog.
        if(holder.cellRef!=null && holder.adData!=null) {
            JSONObject params = EventParamsBuilder.create("position", "list");
            // The label is 'click_' plus the category, e.g. 'click_video' for category 'video',
            // and the event value is the ad id.
            EventTracker.onEvent(holder.context, "point_panel", "click_"+holder.cellRef.category, holder.adData.mId, 0L, params);
            (new VideoActionHelper(ActivityUtils.getActivity(holder.context))).showDialog(new AdActionInfo(holder.adData), VideoActionDialog.DisplayMode.FEED_AD_MORE, holder.cellRef.category, new PanelActionCallback(this), holder.cellRef.category);
        }
    }
}
