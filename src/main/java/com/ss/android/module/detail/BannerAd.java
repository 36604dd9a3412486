/*
 * Banner ad: a TypedAd of type 1 that adds a description and an image url with its width and
 * height.
 */
package com.ss.android.module.detail;

import org.json.JSONObject;

public class BannerAd extends TypedAd {
    public String description;
    /** The same text as description, under the name the ad section uses. */
    public String desc;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;

    public BannerAd() {
        super(1);
    }

    @Override
    public void extractFields(JSONObject json) {
        if (json != null) {
            super.extractFields(json);
            description = json.optString("description");
            // desc is copied after description, so both hold the same text; a null json leaves
            // both as they were.
            desc = description;
            imageUrl = json.optString("image");
            imageWidth = json.optInt("image_width");
            imageHeight = json.optInt("image_height");
        }
    }
}
