package com.ss.android.image.model;

/**
 * One address of an image, with the extra info the server sent along with it.
 */
public class ImageUrlEntry {
    public final String url;
    public String extraInfo;

    public ImageUrlEntry(String url) {
        this.url = url;
    }
}
