package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The cover handed from a feed cell to the detail page: the cached image file, its size and the
 * on-screen places for the transitions.
 */
public class TTCoverInfo {
    @SerializedName("file_path")
    private String imagePath;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("enter_transition")
    private DesImgInfo enterImageInfo;
    @SerializedName("exit_transition")
    private DesImgInfo exitImageInfo;

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DesImgInfo getEnterImageInfo() {
        return enterImageInfo;
    }

    public DesImgInfo getExitImageInfo() {
        return exitImageInfo;
    }
}
