/*
 * Work started by the fragment after saving to camera is switched on. It walks the fragment's
 * items and asks OfflineManager to save each video whose extra JSON lacks a true is_save_camera
 * flag.
 */
package com.ss.android.offline.offline;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineManager;

import org.json.JSONObject;

class InvalidCacheCleaner extends JsonApiRequest {
    final OfflineFragment2 fragment;

    InvalidCacheCleaner(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void run() {
        if (this.fragment.items != null) {
            for (OfflineVideoInfo offlineVideoInfo : this.fragment.items) {
                if (offlineVideoInfo != null) {
                    JSONObject otherJson = EventParamsBuilder.parse(offlineVideoInfo.other);
                    // Items whose extra JSON parses to null are skipped.
                    if (otherJson != null && !otherJson.optBoolean("is_save_camera")) {
                        OfflineManager.getInstance().saveToCamera(offlineVideoInfo);
                    }
                }
            }
        }
    }
}
