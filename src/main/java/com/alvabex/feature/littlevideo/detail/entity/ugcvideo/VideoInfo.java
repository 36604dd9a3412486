/*
 * Gson model of a video's technical data, including duration, id, aspect ratio, size, dimensions
 * and three URL groups. UgcVideo.transfer reads the duration, id, size, width and height, and the
 * url lists of download_addr and play_addr; it takes the cover from large_image_list rather than
 * origin_cover.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.google.gson.annotations.SerializedName;

public class VideoInfo {
    @SerializedName("duration")
    public double duration;

    @SerializedName("video_id")
    public String video_id;

    /**
     * The capital R matches the key "Ratio" exactly, since Gson key matching is case-sensitive.
     */
    @SerializedName("Ratio")
    public String Ratio;

    @SerializedName("download_addr")
    public UGCVideoEntity.Url download_addr;

    @SerializedName("size")
    public long size;

    @SerializedName("play_addr")
    public UGCVideoEntity.Url play_addr;

    @SerializedName("origin_cover")
    public UGCVideoEntity.Url origin_cover;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

}
