/*
 * Handles taps on the dimmed background shown when no videos were found: logs a no_gallery_record
 * click event with position "screen", then finishes the host activity.
 */
package com.ss.android.media.image;

import android.view.View;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

class ScreenCloseClickListener implements View.OnClickListener {

    final MaterialMediaChooserFragment fragment;

    ScreenCloseClickListener(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Once the fragment is detached there is no activity, so the tap does nothing, neither
        // logging nor finishing.
        if (fragment.getActivity() != null) {
            JSONObject extJson = new JSONObject();
            // If put fails, the error is only printed and the event is still sent.
            try {
                extJson.put("position", "screen");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventTracker.onEvent(fragment.getActivity(), "no_gallery_record", "click", 0L, 0L, extJson);
            fragment.getActivity().finish();
        }
    }
}
