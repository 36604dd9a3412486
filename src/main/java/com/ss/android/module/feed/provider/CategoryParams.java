/*
 * Settings for one feed data category: key, sub key, category name, time window, position and
 * recent flag. Each setter returns this so calls can be chained. forCategory supplies preset
 * values per category name.
 */
package com.ss.android.module.feed.provider;

public class CategoryParams {
    public String category;
    public long endTime;
    public boolean isRecent = false;
    public String key;
    public int position;
    public long startTime;
    public String subKey;

    public CategoryParams(String key) {
        this.key = key;
    }

    public CategoryParams setSubKey(String subKey) {
        this.subKey = subKey;
        return this;
    }

    public CategoryParams setCategory(String category) {
        this.category = category;
        return this;
    }

    public CategoryParams setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public CategoryParams setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public CategoryParams setPosition(int position) {
        this.position = position;
        return this;
    }

    public CategoryParams setRecent(boolean recent) {
        this.isRecent = recent;
        return this;
    }

    /**
     * "video_new" gets subKey "video_new" and position 1. Any other name sets only the key,
     * leaving position 0, both times 0, isRecent false, and subKey and category null. A null name
     * throws NullPointerException from the String switch.
     */
    public static CategoryParams forCategory(String category) {
        CategoryParams config;
        switch (category) {
            case "video_new":
                config = new CategoryParams("video_new").setSubKey("video_new").setPosition(1);
                break;
            default:
                config = new CategoryParams(category);
                break;
        }
        return config;
    }
}
