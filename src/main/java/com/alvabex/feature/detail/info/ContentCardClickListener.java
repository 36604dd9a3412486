/*
 * Opens a StructuredInfoDialog for the album profile of the holder's related info when the source
 * card is tapped, after logging a content_card click. It does nothing while the related info or
 * its album profile is null.
 */
package com.alvabex.feature.detail.info;

import android.view.View;

import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.info2.StructuredInfoDialog;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;

class ContentCardClickListener implements View.OnClickListener {

    final RelatedVideoHolder holder;

    ContentCardClickListener(RelatedVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(holder.relatedInfo == null || holder.relatedInfo.albumProfile == null){
            return;
        }
        EventTracker.onEvent(holder.context,"content_card","click");
        // The holder's context must be a DetailView, because the cast has no check; it supplies
        // the dialog's height.
        int height = ((DetailView) holder.context).getFloatDialogHeight();
        StructuredInfoDialog dialog = new StructuredInfoDialog(holder.context, height, ActivityUtils.getActivity(holder.context), holder.relatedInfo.albumProfile);
        dialog.attachToActivity();
    }
}
