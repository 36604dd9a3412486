/*
 * Gson model of counts for one item: play, share and digg counts plus user_digg, with JSON keys
 * given by the @SerializedName annotations. id has no annotation, so Gson maps it under its field
 * name "id".
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.annotations.SerializedName;

public class DetailAction {
    @SerializedName("play_count")
    private int playCount;

    @SerializedName("share_count")
    private int shareCount;

    @SerializedName("digg_count")
    private int diggCount;

    @SerializedName("user_digg")
    private int userDigg;

    long id;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public int getUserDigg() {
        return userDigg;
    }

    public void setUserDigg(int userDigg) {
        this.userDigg = userDigg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
