/*
 * Gson model of one feed cell that wraps a UgcVideo in raw_data together with cell metadata: id,
 * rid, data and cell types, behot_time, cursor, schema, tips and log payload.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.google.gson.annotations.SerializedName;
import com.ss.android.article.base.feature.model.UGCVideoEntity.CellCtrlsEntity;
import com.alvabex.feature.littlevideo.detail.entity.LogPb;

public class UgcVideoModel {
    @SerializedName("id")
    public long id;

    @SerializedName("rid")
    public String rid;

    @SerializedName("data_type")
    public int data_type;

    @SerializedName("behot_time")
    public long behot_time;

    @SerializedName("raw_data")
    public UgcVideo raw_data;

    @SerializedName("cell_type")
    public int cell_type;

    @SerializedName("cell_ctrls")
    public CellCtrlsEntity cell_ctrls;

    @SerializedName("cursor")
    public long cursor;

    @SerializedName("schema")
    public String schema;

    /**
     * Stays "" when the key is absent, but an explicit JSON null overwrites it.
     */
    @SerializedName("show_tips")
    public String show_tips = "";

    @SerializedName("log_pb")
    public LogPb log_pb;

    /**
     * It has no SerializedName, so Gson matches it by its field name under the instance's naming
     * policy.
     */
    public int show_origin;
}
