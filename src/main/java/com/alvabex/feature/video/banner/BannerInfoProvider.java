/*
 * Adapts the holder's current BannerItem to the AdItem interface that DownloadController reads.
 * Each getter looks up holder.item at call time, so rebinding the holder changes what the
 * controller sees; getters that take the item fall back to fixed values when none is bound.
 */
package com.alvabex.feature.video.banner;

import com.ss.android.article.base.feature.ad.AdItem;

import java.util.List;

import org.json.JSONObject;

class BannerInfoProvider implements AdItem {

    final GuideBannerHolder holder;

    BannerInfoProvider(GuideBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public long getId() {
        // id 不是数值时返回 0
        long id = 0;

        try {
            // When holder.item is null, this throws too, and the catch turns it into 0 like a
            // non-numeric id.
            id = Long.parseLong(holder.item.id);
        } catch (Exception e) {
            // ignored
        }

        return id;
    }

    @Override
    public String getPackageName() {
        return holder.item == null ? "" : holder.item.packageName;
    }

    @Override
    public String getAppName() {
        return holder.item == null ? "APP下载" : holder.item.appDisplayName;
    }

    @Override
    public String getDownloadUrl() {
        return holder.item == null ? "" : holder.item.downloadUrl;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public String getVersionCode() {
        return "";
    }

    @Override
    public List<String> getClickTrackUrls() {
        return null;
    }

    @Override
    public String getLogExtra() {
        return "";
    }

    @Override
    public JSONObject getExtraJson() {
        return null;
    }
}
