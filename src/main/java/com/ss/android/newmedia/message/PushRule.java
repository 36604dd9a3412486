/*
 * Holds one push item parsed from JSON: display text, image, LED setting, show time and,
 * optionally, the first video's play URL and size. parse converts the seconds-based show_at and
 * play_url_time to milliseconds and keeps the raw JSON. isValid uses the video fields and play
 * time to decide whether the item is still usable.
 */
package com.ss.android.newmedia.message;

import android.text.TextUtils;

import com.ss.android.common.util.UrlUtils;

import org.json.JSONObject;

public class PushRule
{

    public final int ruleId;
    public final String openUrl;

    public final String imageUrl;
    public final int imageType;

    public final String text;
    public final String title;

    public final int useLed;

    /**
     * Epoch milliseconds, converted from seconds in parse.
     */
    public final long showAt;

    public final String videoId;
    public final long playUrlTime;

    public final String mainUrl;
    public final int videoWidth;
    public final int videoHeight;
    public final String definition;

    /**
     * The exact input text, kept alongside the parsed fields.
     */
    public final String rawJson;

    private PushRule(int ruleId, String openUrl, String imageUrl, int imageType,
                     String text, String title, int useLed, long showAt, String videoId, long playUrlTime,
                     String mainUrl, int videoWidth, int videoHeight, String definition, String rawJson)
    {
        this.ruleId = ruleId;
        this.openUrl = openUrl;
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.text = text;
        this.title = title;
        this.useLed = useLed;
        this.showAt = showAt;

        this.videoId = videoId;
        this.playUrlTime = playUrlTime;
        this.mainUrl = mainUrl;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.definition = definition;
        this.rawJson = rawJson;
    }

    /**
     * Whether the video play URL is still usable, i.e. within 40 minutes after play_url_time.
     */
    public boolean isValid()
    {
        // Both a video id and a main URL are required, so an item without video_data is never
        // valid.
        if(TextUtils.isEmpty(videoId) || TextUtils.isEmpty(mainUrl))
        {
            return false;
        }
        long now = System.currentTimeMillis();
        // For example, play_url_time 1000 s becomes 1,000,000 ms, so the rule is valid for now
        // from 1,000,000 up to 3,400,000 ms inclusive. A clock earlier than playUrlTime also
        // fails.
        if(now >= playUrlTime && now - playUrlTime <= 2400000)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns null only for empty or unparsable text. Missing fields default to 0 or an empty
     * string, so an object with no id still yields a rule with ruleId 0.
     */
    public static PushRule parse(String rawJson)
    {
        if(TextUtils.isEmpty(rawJson))
        {
            return null;
        }

        try
        {
            JSONObject obj = new JSONObject(rawJson);
            int ruleId = obj.optInt("id");
            String openUrl = obj.optString("open_url");
            String title = obj.optString("title");
            String text = obj.optString("text");
            String imageUrl = obj.optString("image_url");
            int imageType = obj.optInt("image_type");
            long showAt = obj.optLong("show_at");
            int useLed = obj.optInt("use_led");
            // The JSON gives seconds; multiplying by 1000L converts to milliseconds in long
            // arithmetic.
            showAt = showAt * 1000L;

            String videoId = obj.optString("video_id");
            long playUrlTime = obj.optLong("play_url_time");
            playUrlTime = playUrlTime * 1000L;
            String mainUrl = null;
            int videoWidth = 0;
            int videoHeight = 0;
            String definition = null;

            // Only video_data.video_list.video_1 is read. If any level is missing, mainUrl and
            // definition stay null and the size stays 0, which makes isValid return false.
            JSONObject videoData = obj.optJSONObject("video_data");
            if(videoData != null) {
                JSONObject videoList = videoData.optJSONObject("video_list");
                if(videoList != null) {
                    JSONObject videoObj = videoList.optJSONObject("video_1");
                    if(videoObj != null) {
                        mainUrl = UrlUtils.normalizeUrl(videoObj.optString("main_url"));
                        videoWidth = videoObj.optInt("vwidth");
                        videoHeight = videoObj.optInt("vheight");
                        // The null fallback keeps definition null, rather than empty, when the key
                        // is absent.
                        definition = videoObj.optString("definition", null);
                    }
                }
            }

            return new PushRule(ruleId, openUrl, imageUrl, imageType, text, title, useLed, showAt,
                    videoId, playUrlTime, mainUrl, videoWidth, videoHeight, definition, rawJson);
        }
        catch (Throwable t)
        {
            // ignore
        }
        return null;
    }

}
