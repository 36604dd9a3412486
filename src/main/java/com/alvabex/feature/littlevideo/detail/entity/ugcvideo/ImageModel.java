/*
 * Holds an image's uri and a list of URLs, which Gson maps under uri and url_list. getUrls returns
 * the stored list itself.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageModel {
    @SerializedName("uri")
    private String uri;
    @SerializedName("url_list")
    private List<String> urls;

    public ImageModel() {
    }

    public ImageModel(String uri, List<String> urls) {
        this.uri = uri;
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * JSON text, so that a stored model reads back with Gson.
     */
    @Override
    public String toString() {
        // A new Gson is built per call, and by Gson's default null fields are left out of the
        // text.
        return new Gson().toJson(this);
    }
}
