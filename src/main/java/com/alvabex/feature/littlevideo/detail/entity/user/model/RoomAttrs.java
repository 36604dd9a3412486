/*
 * Gson model of a user's attributes inside a live room: silence flag, admin flag and rank, each
 * read as an int from its snake_case JSON key. A key absent from the JSON leaves its int at 0.
 */
package com.alvabex.feature.littlevideo.detail.entity.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间内的用户属性
 */
public class RoomAttrs {
    //是否被禁言
    @SerializedName("silence_flag")
    private int silenceFlag;
    //room内用户 是否room管理员
    @SerializedName("admin_flag")
    private int adminFlag;
    //user所在的room内的等级
    @SerializedName("rank")
    private int rank;

    public int getSilenceFlag() {
        return silenceFlag;
    }

    public void setSilenceFlag(int silenceFlag) {
        this.silenceFlag = silenceFlag;
    }

    public int getAdminFlag() {
        return adminFlag;
    }

    public void setAdminFlag(int adminFlag) {
        this.adminFlag = adminFlag;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
