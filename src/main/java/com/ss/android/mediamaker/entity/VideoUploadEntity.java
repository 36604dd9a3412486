package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the upload address request of MediaMakerApi: error code 0 and the address that the
 * video's file goes up to.
 */
public class VideoUploadEntity {
    @SerializedName("err_no")
    private int errorCode = -1;
    @SerializedName("upload_url")
    private String uploadUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
