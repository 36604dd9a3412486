/*
 * Builds AdItem values, either by wrapping an AppAd so that each getter reads that ad's fields, or
 * by storing explicitly passed values in a ManualAdItem.
 */
package com.ss.android.article.base.feature.ad;

import com.ss.android.article.base.feature.model.AppAd;

import java.util.List;

public class AdItemFactory {
    public static AdItem createFromAppAd(AppAd ad) {
        return new AppAdItem(ad);
    }

    public static AdItem create(long id, String packageName, String appName,
                                String downloadUrl, String logExtra, List<String> clickTrackUrl,
                                String openUrl) {
        return new ManualAdItem(id, packageName, appName, downloadUrl, logExtra, clickTrackUrl, openUrl);
    }
}
