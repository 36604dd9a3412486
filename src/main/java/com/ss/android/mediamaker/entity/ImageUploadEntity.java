package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the image upload call of MediaMakerApi: error code 0 and the url of the stored picture.
 */
public class ImageUploadEntity {
    @SerializedName("err_no")
    private int errorCode = -1;
    @SerializedName("url")
    private String url;

    public int getErrorCode() {
        return errorCode;
    }

    public String getUrl() {
        return url;
    }
}
