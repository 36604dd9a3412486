/*
 * Holds a media item's id and its comment, digg, play and share counts, which Gson maps from the
 * matching snake_case keys. A missing key leaves its value at 0.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.google.gson.annotations.SerializedName;

public class MediaItemStats {
    @SerializedName("id")
    private long id;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("digg_count")
    private int diggCount;
    /**
     * Counts are held as int, so they are limited to Integer.MAX_VALUE.
     */
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("share_count")
    private int shareCount;

    /**
     * The setters let code build or update the stats without JSON.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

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
}
