/*
 * Handles the next and previous play buttons. It clears the host's video, finds the control
 * listener kept by weak reference in the view's tag, and calls its next or last handler by view
 * id. It then sends a click event labelled next_button or last_button with the host's category
 * name, when stats are available.
 */
package com.alvabex.feature.video.core.mediaview;

import android.text.TextUtils;
import android.view.View;

import com.alvabex.feature.video.statistics.VideoEventReporter2;
import com.ss.android.module.video.LastNextCoordinator.ControlClickListener;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

class NavigationClickListener implements View.OnClickListener {
    final MediaViewLayout host;
    NavigationClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The video is cleared before the tag is checked, so a click with no live listener still
        // clears it.
        this.host.clearVideo();
        Object tag = v.getTag();
        if (tag instanceof WeakReference) {
            // A collected reference yields null, which fails the type check below and ends the
            // click.
            tag = ((WeakReference) tag).get();
            if (tag instanceof ControlClickListener) {
                ControlClickListener listener = (ControlClickListener) tag;
                String label = "";
                if (v.getId() == R.id.video_play_next) {
                    listener.onNextClick(v);
                    label = "next_button";
                } else if (v.getId() == R.id.video_play_pre) {
                    listener.onLastClick(v);
                    label = "last_button";
                }
                VideoEventReporter2 Statistics2 = null;
                if (this.host.callback != null) {
                    Statistics2 = this.host.callback.getVideoStats();
                }
                // Any other view id leaves the label empty, so no event is sent.
                if (Statistics2 != null && !TextUtils.isEmpty(label)) {
                    Statistics2.sendClickEvent(label, "click_" + this.host.getCategoryName());
                }
            }
        }
    }
}
