package com.ss.android.article.base.feature.ad;

import org.json.JSONObject;

import java.util.List;

/**
 * The app an ad offers for download, as the download controller needs it.
 */
public interface AdItem {
    long getId();

    String getPackageName();

    String getAppName();

    String getDownloadUrl();

    String getLogExtra();

    String getVersionCode();

    List<String> getClickTrackUrls();

    JSONObject getExtraJson();

    String getOpenUrl();
}
