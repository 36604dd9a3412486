/*
 * Holds a user's three counters, which Gson fills from the record_count, following_count and
 * follower_count JSON keys. The class offers setters for each counter but no getters.
 */
package com.alvabex.feature.littlevideo.detail.entity.user.model;

import com.google.gson.annotations.SerializedName;

public class UserStats {
    @SerializedName("record_count")
    private int recordCount;
    @SerializedName("following_count")
    private int followingCount;
    @SerializedName("follower_count")
    private int followerCount;

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }
}
