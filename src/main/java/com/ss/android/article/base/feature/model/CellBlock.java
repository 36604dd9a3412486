/*
 * Parses one card's JSON into its own fields plus a list of child CellRef entries. extractFields
 * reads the card fields and the show_more title and url. It then walks the data array, stamps each
 * child with the card's log_pb, and keeps only children with cell type 49 and a positive
 * behot_time that CellRef.extractUGCVideo accepts. copyFrom overwrites this block's fields from
 * another block.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.JsonUtils;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频热样式cell区块信息.
 */
public class CellBlock extends SpipeItem {

    public long cellId;        //id，唯一标识
    public int cellType;       //cell_type
    public int slideEnable = 0;   //slide_enable, 是否显示滚动样式的card
    public String cardTitle;   //card_title
    public String title;       //展开页面Tab标题
    public String url;         //展开页面链接
    public List<CellRef> cellRefs;  //下属数据

    /**
     * Log value given at construction. Children built by extractFields receive this value, not the
     * log_pb read from the JSON.
     */
    private String logPb;
    protected CellBlock(ItemType template, long itemId, String logPb) {
        super(template, itemId);
        this.logPb = logPb;
    }

    @Override
    public void extractFields(JSONObject jsonObject) {
        super.extractFields(jsonObject);
        if (jsonObject != null) {
            cellId = jsonObject.optLong("id");
            cellType = jsonObject.optInt("cell_type");
            cardTitle = jsonObject.optString("card_title");
            slideEnable = jsonObject.optInt("slide_enable");
            parseShowMore(jsonObject.optJSONObject("show_more"));
            String logPb = jsonObject.optString("log_pb");
            try {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cellRefObject = jsonArray.getJSONObject(i);
                        JsonUtils.safePut(cellRefObject, "log_pb", logPb);
                        // A child without a cell_type reads as -1 and is skipped, as is a child
                        // whose behot_time is 0 or missing.
                        int cellType = cellRefObject.optInt("cell_type", -1);
                        if (cellType != -1) {
                            long behotTime = cellRefObject.optLong("behot_time");
                            if (behotTime > 0) {
                                // only UGC video cells are kept
                                if (cellType == 49) {
                                    CellRef cellRef = new CellRef(cellType, this.logPb, behotTime);
                                    // Children that extractUGCVideo rejects are dropped. Accepted
                                    // children then get their common cell data filled in before
                                    // being added.
                                    boolean isSuccess = CellRef.extractUGCVideo(cellRef, cellRefObject, false);
                                    if (isSuccess) {
                                        CellRef.extractCellData(cellRef, cellRefObject, true);
                                        // The list stays null until the first child is kept, so a
                                        // block with no usable children has null cellRefs.
                                        // Repeated calls append to the existing list.
                                        if (cellRefs == null) {
                                            cellRefs = new ArrayList<>();
                                        }
                                        cellRefs.add(cellRef);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // An element that is not a JSON object ends the loop here. Children kept before it
                // remain in the list.
                e.printStackTrace();
            }
        }
    }

    private void parseShowMore(JSONObject object) {
        if (object != null) {
            title = object.optString("title");
            url = object.optString("url");
        }
    }

    public void copyFrom(CellBlock other) {
        if (other == null || this == other) {
            return;
        }
        this.cellId = other.cellId;
        this.cellType = other.cellType;
        this.cardTitle = other.cardTitle;
        this.slideEnable = other.slideEnable;
        this.title = other.title;
        this.url = other.url;
        // The list is shared with the other block, not copied, so changes to one list show in both
        // blocks.
        this.cellRefs = other.cellRefs;
        this.logPb = other.logPb;
    }
}
