/*
 * Image ad: a TypedAd of type 2 that reads a description and an image url, width and height from
 * the ad object; missing numbers read as 0.
 */
package com.ss.android.module.detail;

import org.json.JSONObject;

public class ImageAd extends TypedAd {
    public String description; // 摘要
    public String imageUrl; // 图片地址
    public int imageWidth; // 图片宽度
    public int imageHeight; // 图片高度

    public ImageAd() {
        super(2);
    }

    @Override
    public void extractFields(JSONObject json) {
        if (json != null) {
            super.extractFields(json);
            description = json.optString("description");
            imageUrl = json.optString("image");
            imageWidth = json.optInt("image_width");
            imageHeight = json.optInt("image_height");
        }
    }
}
