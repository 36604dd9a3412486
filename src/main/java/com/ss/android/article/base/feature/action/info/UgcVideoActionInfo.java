/*
 * Holds a UGC video entity, a time value and offline video info, tagged with the UGCVIDEO action
 * type; extra is stored exactly as the caller passes it, null included.
 */
package com.ss.android.article.base.feature.action.info;

import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.module.offline.OfflineVideoInfo;

public class UgcVideoActionInfo extends ActionInfo {

    public long time;
    public UGCVideoEntity entity;
    public OfflineVideoInfo extra;

    public UgcVideoActionInfo(UGCVideoEntity entity, long time, OfflineVideoInfo extra) {
        this.actionType = ActionType.UGCVIDEO;
        this.entity = entity;
        this.time = time;
        this.extra = extra;
    }
}
