/*
 * Logs a clarity click with the number of clarities, then opens or closes the clarity selector
 * container. Whenever the selector opens the player controls are hidden, and whenever it closes
 * they are shown again.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.event.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

class ClarityToggleClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    ClarityToggleClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject obj = new JSONObject();
            // If a JSONException is thrown, only the event is dropped; the toggle below still
            // runs.
            obj.put("num", controller.clarityCount);
            EventTracker.onEvent(controller.context, "video", "clarity_click", controller.getGroupId(), 0L, obj);
        } catch (JSONException e) {
        }
        // A container with one child or none is never toggled, so a single option never opens the
        // selector.
        if (controller.clarityContainer.getChildCount() > 1) {
            if (controller.clarityContainer.isShown()) {
                controller.animateVisibility(controller.clarityContainer, false);
                controller.showControls();
            } else {
                // The container is made visible before it animates in.
                UIUtils.setViewVisibility(controller.clarityContainer, View.VISIBLE);
                controller.animateVisibility(controller.clarityContainer, true);
                controller.hideControls();
            }
        }
    }

}
