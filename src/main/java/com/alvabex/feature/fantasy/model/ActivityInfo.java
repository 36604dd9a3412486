/*
 * Holds the summary of one activity from the index response, copied field by field from the
 * protocol ActivityInfo by loadFrom and read through getters; activityId is stored but has no
 * getter.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.ClientV1IndexInfo;

public class ActivityInfo {
    private long activityId; // 活动id
    private long plannedTime; // 直播开播时间
    private String prizeString; // 奖金描述字符串
    private String prizeColor; // 奖金字符串色值
    private String labelUrl; // label图片url

    public long getPlannedTime() {
        return plannedTime;
    }

    public String getPrizeString() {
        return prizeString;
    }

    public String getPrizeColor() {
        return prizeColor;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    /**
     * A null argument leaves every field unchanged, and nothing is reset first, so a reused
     * instance keeps its old values in that case.
     */
    public void loadFrom(ClientV1IndexInfo.ActivityInfo activityInfo) {
        if (activityInfo != null) {
            this.activityId = activityInfo.activityId;
            this.plannedTime = activityInfo.plannedTime;
            this.prizeString = activityInfo.prizeString;
            this.prizeColor = activityInfo.prizeColor;
            this.labelUrl = activityInfo.labelUrl;
        }
    }
}
