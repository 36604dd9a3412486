/*
 * Handles taps on the clarity button. Each tap logs a clarity_click event with the current
 * definition and watch time, and then toggles the clarity list with an animation.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.view.View;

import com.alvabex.feature.video.core.state.PlaybackState;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

class ClarityClickListener implements View.OnClickListener {
    final BottomToolbar toolbar;

    ClarityClickListener(BottomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num", PlaybackState.getInstance().getDefinition());
            EventTracker.onEvent(BaseApplication.getInstance(), "video",
                    "clarity_click", PlaybackState.getInstance().getWatchTime(), 0, jsonObject);
        } catch (JSONException e) {

        }
        // The list opens or closes only when it holds more than one item, so a single resolution
        // never expands. isShown also depends on the list's ancestors being visible.
        if (toolbar.clarityList.getCount() > 1) {
            if (toolbar.clarityList.isShown()) {
                toolbar.clarityList.animateVisibility(false);
            } else {
                toolbar.clarityList.animateVisibility(true);
            }
        }
    }
}
