/*
 * Adapts an AppAd to AdItem by reading the wrapped ad's fields on every call, so later changes to
 * that AppAd show up through these getters.
 */
package com.ss.android.article.base.feature.ad;

import com.ss.android.article.base.feature.model.AppAd;

import java.util.List;

import org.json.JSONObject;

final class AppAdItem implements AdItem {
    final AppAd ad;

    /**
     * A null ad is not rejected here; every getter except getExtraJson then throws
     * NullPointerException.
     */
    AppAdItem(AppAd ad) {
        this.ad = ad;
    }

    @Override
    public long getId() {
        return ad.mId;
    }

    @Override
    public String getPackageName() {
        return ad.mPackage;
    }

    @Override
    public String getAppName() {
        return ad.mAppName;
    }

    @Override
    public String getDownloadUrl() {
        return ad.mDownloadUrl;
    }

    @Override
    public String getLogExtra() {
        return ad.mLogExtra;
    }

    @Override
    public String getVersionCode() {
        return ad.mVersionCode;
    }

    @Override
    public List<String> getClickTrackUrls() {
        return ad.mClickTrackUrl;
    }

    @Override
    public JSONObject getExtraJson() {
        // AppAd supplies no extra JSON here, so callers always get null.
        return null;
    }

    @Override
    public String getOpenUrl() {
        return ad.mOpenUrl;
    }
}
