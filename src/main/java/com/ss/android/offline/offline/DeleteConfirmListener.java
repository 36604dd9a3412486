/*
 * Handles the single Delete entry in the long-press dialog. It records a delete event tagged as
 * coming from the long-click menu, then removes the captured item from the fragment.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

import com.bytedance.common.utility.JsonUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (item != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("delete_type", "long_click_toast");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject otherJson = EventParamsBuilder.parse(item.other);
            // group_id is read from the item's extra JSON and falls back to 0 when the key is
            // missing.
            long fromGid = JsonUtils.optLong(otherJson, "group_id", (long) 0);
            if (fragment.getContext() != null) {
                // Only the event needs a context; the removal below is attempted either way, and
                // removeItem checks the context itself.
                EventTracker.onEventWithExtra(fragment.getContext(), "video_cache", "delete", fromGid, 0, params);
            }
            fragment.removeItem(position, item, true);
        }
    }

    final OfflineFragment fragment;
    final OfflineVideoInfo item;
    /**
     * List position when the dialog opened, used to find the row to animate.
     */
    final int position;

    DeleteConfirmListener(OfflineFragment fragment, OfflineVideoInfo item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }
}
