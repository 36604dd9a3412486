/*
 * Turns a video id and its play context into a query string on the PLAY address. video_id and sp
 * always go in; item_id, category and ad_id only when set; then every usable pair from the
 * caller's map. VideoUrlBuilder reuses appendParams to finish its own addresses.
 */
package com.alvabex.feature.video.api;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.article.base.feature.app.constant.ApiUrls;

import java.util.Map;

/**
 * Builds the address from which the player fetches the play info of a video.
 */
public class PlayUrlBuilder {

    public static String build(int videoSp, String videoId, long itemId, String category, long adId, Map params) {
        Uri.Builder builder = Uri.parse(ApiUrls.PLAY).buildUpon()
                .appendQueryParameter("video_id", videoId)
                .appendQueryParameter("sp", String.valueOf(videoSp));
        // Zero or a negative value means no id and leaves the parameter out; for example itemId 0
        // and adId 0 give an address with only video_id, sp and the map pairs.
        if (itemId > 0) {
            builder.appendQueryParameter("item_id", String.valueOf(itemId));
        }
        if (!TextUtils.isEmpty(category)) {
            builder.appendQueryParameter("category", category);
        }
        if (adId > 0) {
            builder.appendQueryParameter("ad_id", String.valueOf(adId));
        }
        return appendParams(builder, params);
    }

    static String appendParams(Uri.Builder builder, Map params) {
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Pairs with a null key or value are skipped; the rest are written with
                // String.valueOf, so an Integer 5 becomes "5". Pairs appear in the map's own
                // iteration order.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return builder.build().toString();
    }
}
