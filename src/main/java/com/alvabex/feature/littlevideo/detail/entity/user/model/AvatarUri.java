package com.alvabex.feature.littlevideo.detail.entity.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the avatar upload: the uri of the stored image.
 */
public class AvatarUri {
    @SerializedName("uri")
    public String uri;
}
