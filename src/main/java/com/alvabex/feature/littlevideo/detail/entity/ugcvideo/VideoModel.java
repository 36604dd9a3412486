/*
 * Describes a playable video as Gson reads it. It holds an id, a uri, a duration as double and a
 * size as long, plus width, height, two URL lists and a nested ImageModel cover. A missing key
 * leaves numbers at 0 and objects null.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The playable video of a media item.
 */
public class VideoModel {
    /**
     * The id is a public field read directly, unlike the other fields.
     */
    @SerializedName("video_id")
    public String videoId;
    @SerializedName("uri")
    private String uri;
    /**
     * A double, so fractional values from the JSON are kept.
     */
    @SerializedName("duration")
    private double duration;
    @SerializedName("size")
    private long videoSize;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    /**
     * url_list and download_list are separate lists. getUrlList returns the stored list itself,
     * not a copy.
     */
    @SerializedName("url_list")
    private List<String> urlList;
    @SerializedName("download_list")
    private List<String> downloadList;
    /**
     * The cover is parsed as a nested ImageModel with its own uri and url_list.
     */
    @SerializedName("cover")
    private ImageModel coverModel;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setDownloadList(List<String> downloadList) {
        this.downloadList = downloadList;
    }

    public ImageModel getCoverModel() {
        return coverModel;
    }

    public void setCoverModel(ImageModel coverModel) {
        this.coverModel = coverModel;
    }
}
