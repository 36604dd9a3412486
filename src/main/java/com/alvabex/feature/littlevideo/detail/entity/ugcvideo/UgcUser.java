/*
 * Gson model pairing a user's relation and info blocks, with transfer turning them into the app's
 * User object.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.ss.android.article.base.feature.model.UGCVideoEntity.UserRelation;
import com.google.gson.annotations.SerializedName;
import com.alvabex.feature.littlevideo.detail.entity.UserInfo;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;

public class UgcUser {
    @SerializedName("relation")
    public UserRelation relation;

    @SerializedName("info")
    public UserInfo info;

    /**
     * info must be non-null here. A null relation, or an is_following of 0 or less, gives follow
     * status 0, and any positive value, for example 2, becomes 1.
     */
    public User transfer() {
        User user = new User();
        user.setId(info.user_id);
        user.setNickName(info.name);
        int followStatus = (relation != null && relation.is_following > 0) ? 1 : 0;
        user.setFollowStatus(followStatus);
        user.setAvatarUrl(info.avatar_url);
        return user;
    }

}
