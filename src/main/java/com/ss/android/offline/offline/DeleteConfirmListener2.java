/*
 * Runs when the delete entry of the long-press menu is chosen. It logs a delete event tagged
 * long_click_toast, keyed by the item's group id, then asks the fragment to delete the item at the
 * stored position.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

import com.bytedance.common.utility.JsonUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final OfflineFragment2 fragment;
    final OfflineVideoInfo item;
    final int position;

    DeleteConfirmListener2(OfflineFragment2 offlineFragment2, OfflineVideoInfo offlineVideoInfo, int position) {
        this.fragment = offlineFragment2;
        this.item = offlineVideoInfo;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.item != null) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("delete_type", "long_click_toast");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The group id comes from the item's extra JSON string and falls back to 0 when the
            // key is absent.
            EventTracker.onEvent(fragment.getContext(), "video_cache", "delete", JsonUtils.optLong(EventParamsBuilder.parse(this.item.other), "group_id", 0L), 0L, extJson);
            fragment.deleteItem(this.position, this.item, true);
        }
    }
}
