package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the media detail call.
 */
public class UgcDetailModel {
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public UgcVideo data;
}
