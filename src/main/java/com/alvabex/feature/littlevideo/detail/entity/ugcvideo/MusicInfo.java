/*
 * A track's title and author, which Gson reads into public fields.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.google.gson.annotations.SerializedName;

public class MusicInfo {
    @SerializedName("title")
    public String title;
    @SerializedName("author")
    public String author;
}
