/*
 * Deletes the item whose row delete button was tapped in edit mode. It logs a delete event tagged
 * as coming from the cache edit screen before asking the fragment to remove the item.
 */
package com.ss.android.offline.offline;

import com.bytedance.common.utility.JsonUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteItemListener implements ItemClickListener {
    @Override
    public void onItemClick(int position) {
        // A position at or beyond the end of the list, such as one left over from before the list
        // shrank, is ignored.
        if(position < fragment.items.size()) {
            OfflineVideoInfo item = fragment.items.get(position);
            JSONObject params = new JSONObject();
            try {
                params.put("delete_type", "video_cache_edit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject otherJson = EventParamsBuilder.parse(item.other);
            // Falls back to 0 when the extra JSON has no group_id.
            long fromGid = JsonUtils.optLong(otherJson, "group_id", (long) 0);
            if (fragment.getContext() != null) {
                EventTracker.onEventWithExtra(fragment.getContext(), "video_cache", "delete", fromGid,0, params);
            }
            fragment.removeItem(position, item, true);
        }
    }

    final OfflineFragment fragment;

    DeleteItemListener(OfflineFragment fragment) {
        this.fragment = fragment;
    }
}
