/*
 * Turns the index-info response into a banner image and a list of activities, and separately
 * stores the warmup video address in the shared settings.
 */
package com.alvabex.feature.fantasy.model;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.fantasy.pb.ClientV1IndexInfo;
import com.alvabex.feature.fantasy.settings.FantasySettings;

import java.util.ArrayList;
import java.util.List;

public class ClientIndexInfo {
    private List<ActivityInfo> activities = new ArrayList<>();
    public String bannerImage;
    public String text;
    public int flag;

    public List<ActivityInfo> getActivities() {
        return activities;
    }

    /**
     * Activities are appended to the existing list, which nothing here clears, so a second call
     * adds them again. The banner is only replaced by a non-empty value, so an earlier one
     * survives an empty field.
     */
    public void copyFrom(ClientV1IndexInfo.client_v1_index_info_response response) {
        if(response != null) {

            if (!StringUtils.isEmpty(response.bannerImage)) {
                this.bannerImage = response.bannerImage;
            }

            if(response.activityList != null) {
                for(ClientV1IndexInfo.ActivityInfo item : response.activityList) {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.loadFrom(item);

                    this.activities.add(activityInfo);
                }
            }
        }
    }

    public void cacheWarmupVideo(ClientV1IndexInfo.client_v1_index_info_response response) {
        if (response != null && response.warmupVideoAddr != null) {
            FantasySettings.getInstance().warmupVideoUrl.set(response.warmupVideoAddr.mainUrl);
        }
    }
}
