/*
 * Adapts a UGCVideoEntity to the ActionData interface. It reads nested raw_data fields with a null
 * check at each level. When data is missing it falls back to fixed defaults: false, 0 or an empty
 * video id. Some values are fixed whatever the entity holds: the commodity list is null, the ad id
 * is -1 and download is enabled.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.article.base.feature.action.ActionData;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.util.List;

import org.json.JSONObject;

class UgcActionSource implements ActionData {

    final UGCVideoEntity entity;

    UgcActionSource(UGCVideoEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean isUserRepin() {
        // Turns the user_repin count into a flag: any value above 0 means true. A missing raw_data
        // or action gives 0, and so false. isUserDigg follows the same rule.
        return (entity.raw_data != null && entity.raw_data.action != null ?
                entity.raw_data.action.user_repin : 0) > 0;
    }

    @Override
    public boolean isUserDigg() {
        return (entity.raw_data != null && entity.raw_data.action != null ?
                entity.raw_data.action.user_digg : 0) > 0;
    }

    @Override
    public List<Commodity> getCommodityList() {
        return null;
    }

    @Override
    public long getItemId() {
        return entity.mItemId;
    }

    @Override
    public long getGroupId() {
        return entity.mGroupId;
    }

    @Override
    public int getDiggCount() {
        return entity.raw_data != null && entity.raw_data.action != null ?
                entity.raw_data.action.digg_count : 0;
    }

    @Override
    public long getUserId() {
        // A null at any level of raw_data, user or info gives 0.
        return entity.raw_data != null && entity.raw_data.user != null
                && entity.raw_data.user.info != null ? entity.raw_data.user.info.user_id : 0;
    }

    @Override
    public long getAdId() {
        return -1;
    }

    @Override
    public int getAggrType() {
        return entity.mAggrType;
    }

    @Override
    public String getVideoId() {
        return entity.raw_data != null && entity.raw_data.video != null ?
                entity.raw_data.video.video_id : "";
    }

    @Override
    public JSONObject getLogPassBack() {
        // Builds a new object on each call, holding only impr_id from log_pb. With no log_pb the
        // result is an empty object, never null.
        JSONObject obj = new JSONObject();
        if (entity.log_pb != null) {
            EventParamsBuilder.appendParams(obj, new String[]{"impr_id", entity.log_pb.impr_id});
        }
        return obj;
    }

    @Override
    public boolean isDownloadEnabled() {
        return true;
    }

}
