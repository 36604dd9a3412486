package com.alvabex.feature.littlevideo.detail.entity;

/**
 * Result of a digg or undigg of a media item.
 */
public class DetailDiggModel {
    public final long id;
    public final boolean success;
    public final boolean isCancle;

    public DetailDiggModel(long id, boolean success, boolean digg) {
        this.id = id;
        this.success = success;
        this.isCancle = !digg;
    }
}
