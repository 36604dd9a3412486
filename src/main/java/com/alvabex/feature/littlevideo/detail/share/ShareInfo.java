/*
 * Carries the logging fields of one share. Group and item ids are fixed when the object is built;
 * the log payload, source, category, entry point, position, platform, section, icon seat, author
 * and article type are public and set afterwards.
 */
package com.alvabex.feature.littlevideo.detail.share;

import com.alvabex.feature.littlevideo.detail.entity.LogPb;

/**
 * Log parameters of one share of a little video.
 */
public class ShareInfo {
    public final String groupId;
    public final String itemId;
    public LogPb logPb;
    public String groupSource;
    public String categoryName;
    public String enterFrom;
    public String position;
    public String sharePlatform;
    public String section;
    public String iconSeat;
    public String authorId;
    public String articleType;

    public ShareInfo(String groupId, String itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }
}
