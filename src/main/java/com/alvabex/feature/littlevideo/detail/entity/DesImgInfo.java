/*
 * Holds a position and a size as four ints that Gson reads from x_location, y_location, width and
 * height. The setters let code fill it without JSON. A key missing from the JSON leaves its field
 * at 0.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Where a cover image sits on screen, for the enter and exit transitions of the detail page.
 */
public class DesImgInfo {
    @SerializedName("x_location")
    private int locationX;
    @SerializedName("y_location")
    private int locationY;
    /**
     * Width and height sit beside the location, so one object describes the whole rectangle.
     */
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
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
}
