package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.model.Commodity;

import java.util.List;

import org.json.JSONObject;

/**
 * Read-only view of an item's action state: ids, author, ad, digg and repin state, commodities,
 * sharing and offline flags.
 */
public interface ActionData {
    long getGroupId();

    long getItemId();

    int getAggrType();

    long getUserId();

    long getAdId();

    int getDiggCount();

    boolean isUserDigg();

    List<Commodity> getCommodityList();

    String getVideoId();

    boolean isUserRepin();

    JSONObject getLogPassBack();

    boolean isDownloadEnabled();
}
