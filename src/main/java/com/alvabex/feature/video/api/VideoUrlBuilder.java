/*
 * Builds the same PLAY address as PlayUrlBuilder but keyed by video type, adding duration and size
 * only when positive and resolution only when non-empty. It then passes the builder to
 * PlayUrlBuilder.appendParams, which adds the caller's map pairs and returns the final string.
 */
package com.alvabex.feature.video.api;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.article.base.feature.app.constant.ApiUrls;

import java.util.Map;

/**
 * Builds the play info address of a video known by its type, length, resolution and size.
 */
public class VideoUrlBuilder {

    public static String buildUrl(int videoType, String videoId, long duration, String resolution, long size, Map params) {
        Uri.Builder builder = Uri.parse(ApiUrls.PLAY).buildUpon()
                .appendQueryParameter("video_id", videoId)
                .appendQueryParameter("video_type", String.valueOf(videoType));
        if (duration > 0) {
            builder.appendQueryParameter("duration", String.valueOf(duration));
        }
        if (!TextUtils.isEmpty(resolution)) {
            builder.appendQueryParameter("resolution", resolution);
        }
        if (size > 0) {
            builder.appendQueryParameter("size", String.valueOf(size));
        }
        return PlayUrlBuilder.appendParams(builder, params);
    }
}
