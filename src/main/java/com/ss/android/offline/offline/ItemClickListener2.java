/*
 * Deletes the tapped video while the list is in edit mode. It converts the row position into an
 * items index, logs a delete event tagged video_cache_edit with the item's group id, then calls
 * the fragment's deleteItem.
 */
package com.ss.android.offline.offline;

import com.bytedance.common.utility.JsonUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener2 implements ItemClickListener {
    final OfflineFragment2 fragment;

    ItemClickListener2(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onItemClick(int position) {
        if (fragment.recyclerView != null) {
            // Header rows come first in the list. With one header, position 3 maps to items index
            // 2.
            int index = position - fragment.recyclerView.getHeaderViewsCount();
            // Positions at or beyond the end of items are ignored.
            if (index < fragment.items.size()) {
                OfflineVideoInfo offlineVideoInfo = fragment.items.get(index);
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("delete_type", "video_cache_edit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventTracker.onEvent(fragment.getContext(), "video_cache", "delete", JsonUtils.optLong(EventParamsBuilder.parse(offlineVideoInfo.other), "group_id", 0L), 0L, extJson);
                fragment.deleteItem(index, offlineVideoInfo, true);
            }
        }
    }
}
