/*
 * Gson-mapped user record whose SerializedName annotations bind user_id, user_avatar_url,
 * user_name and follow to the private fields. getId and setId wrap userID, and avatarPath holds
 * the avatar URL as received.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.annotations.SerializedName;

public class TTUserInfo {
    
    /**
     * Keys absent from the JSON leave the defaults: 0 for the id, null for the strings and false
     * for follow.
     */
    @SerializedName("user_id")
    private long userID;
    
    @SerializedName("user_avatar_url")
    private String avatarPath;
    
    @SerializedName("user_name")
    private String nickName;

    @SerializedName("follow")
    private boolean follow;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String mNickName) {
        this.nickName = mNickName;
    }


    public long getId() {
        return userID;
    }

    public void setId(long id) {
        this.userID = id;
        
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String path) {
        this.avatarPath = path;
    }


    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
