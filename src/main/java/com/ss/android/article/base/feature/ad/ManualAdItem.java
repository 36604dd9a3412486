/*
 * Holds the ad values passed at construction and returns them unchanged; the version code is
 * always "" and the extra JSON always null.
 */
package com.ss.android.article.base.feature.ad;

import java.util.List;

import org.json.JSONObject;

final class ManualAdItem implements AdItem {
    final long id;
    final String packageName;
    final String appName;
    final String downloadUrl;
    final String logExtra;
    /**
     * Stored as a raw List and returned as List<String> without checking the elements. The
     * caller's list is kept as passed, so later changes to it show through getClickTrackUrls.
     */
    final List clickTrackUrls;
    final String openUrl;

    ManualAdItem(long id, String packageName, String appName, String downloadUrl, String logExtra,
                 List clickTrackUrls, String openUrl) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
        this.logExtra = logExtra;
        this.clickTrackUrls = clickTrackUrls;
        this.openUrl = openUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getVersionCode() {
        // No version code is supplied for these items, so an empty string is returned instead of
        // null.
        return "";
    }

    @Override
    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    @Override
    public JSONObject getExtraJson() {
        // No extra JSON exists for these items, so callers always get null.
        return null;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }
}
