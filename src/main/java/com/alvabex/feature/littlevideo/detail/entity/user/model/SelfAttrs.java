/*
 * Gson model of the viewer's own room permission: one int read from "silence_permission", left at
 * 0 when the key is absent.
 */
package com.alvabex.feature.littlevideo.detail.entity.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 自己在房间的权限信息
 */
public class SelfAttrs {
    //禁言权限
    @SerializedName("silence_permission")
    private int silencePermission;

    public int getSilencePermission() {
        return silencePermission;
    }

    public void setSilencePermission(int silencePermission) {
        this.silencePermission = silencePermission;
    }
}
