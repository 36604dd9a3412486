package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.model.Commodity;

import java.util.List;

import org.json.JSONObject;

/**
 * Read-only view of an item's action state: ids, author, publish time, status, commodities,
 * sharing and offline flags.
 */
public interface ActionData {
    long getGroupId();

    long getItemId();

    int getAggrType();

    long getUserId();

    long getPublishTime();

    int getStatus();

    boolean isFollowing();

    List<Commodity> getCommodityList();

    String getShareUrl();

    boolean isDownloadable();

    JSONObject getExtra();

    boolean isOfflineEnabled();
}
