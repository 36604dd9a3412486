/*
 * Turns one feed JSON string into a FeedItem of type 3 that wraps a Media. raw_data is parsed with
 * Gson into a UgcVideo and converted by transfer, and log_pb is attached. The result is null for
 * null input or when no raw_data could be read.
 */
package com.alvabex.feature.littlevideo.detail;

import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.LogPb;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcVideo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcVideoModel;

import org.json.JSONObject;

public class UgcFeedParser {

    public static FeedItem parseFeedItem(String jsonText) {
        if (jsonText == null)
            return null;

        UgcVideo ugcVideo = null;
        LogPb logPb = null;

        Gson gson = new Gson();
        try {
            JSONObject json = new JSONObject(jsonText);
            // raw_data may be an object or a string that holds JSON. The string form is parsed
            // again, and if that also fails, null is returned.
            if (json.has("raw_data")) {
                JSONObject rawDataJson = json.optJSONObject("raw_data");
                if (null == rawDataJson) {
                    // avoid crash if raw_data is a string
                    try {
                        rawDataJson = new JSONObject(json.optString("raw_data"));
                    } catch (Throwable throwable) {
                        /* mute */
                    }
                }

                if (null == rawDataJson) {
                    return null;
                }

                ugcVideo = gson.fromJson(rawDataJson.toString(), UgcVideo.class);
            }
            if (json.has("log_pb")) {
                logPb = gson.fromJson(json.getString("log_pb"), LogPb.class);
            }
        } catch (Throwable e) {
            /* mute */
        }

        UgcVideoModel model = new UgcVideoModel();
        model.raw_data = ugcVideo;
        model.log_pb = logPb;
        if (model == null || model.raw_data == null)
            return null;
        // Only log_pb is attached here; unlike VideoListLoader, no UrlInfo is set.
        Media media = model.raw_data.transfer(null);
        media.setLog_pb(model.log_pb);
        FeedItem feedItem = new FeedItem();
        feedItem.setType(3);
        feedItem.setObject(media);
        return feedItem;
    }
}
