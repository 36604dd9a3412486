/*
 * Handles a click on a view tagged with a com.ss.ttvideoengine.b.d. It passes the tag and the view
 * to the host's setSelectedVideo, then saves the clarity level derived from the tag's l field as
 * the preferred clarity.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.ss.android.module.video.VideoClarityUtils;

class TagClickListener implements View.OnClickListener {
    final MediaViewLayout host;

    TagClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof com.ss.ttvideoengine.b.d) {
            com.ss.ttvideoengine.b.d item = (com.ss.ttvideoengine.b.d) v.getTag();
            if (item != null) {
                this.host.setSelectedVideo(item, v);
                VideoClarityUtils.setPreferredClarity(VideoClarityUtils.getClarityLevel(item.l));
            }
        }
    }
}
