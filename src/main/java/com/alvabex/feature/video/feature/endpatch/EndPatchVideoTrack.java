/*
 * Holds the video part of an end-patch ad and parses it from JSON. Only parse creates instances,
 * and a null object gives null. Missing keys become empty strings or 0, so a track with no
 * video_id fails isValid.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.text.TextUtils;

import com.ss.android.ad.model.TrackUrlParser;

import java.util.List;

import org.json.JSONObject;

public class EndPatchVideoTrack {

    public String videoId;
    public String groupId;
    /**
     * Seconds of play after which the effective-play tracking URLs fire. enabled starts true and
     * is cleared once those URLs are sent, which makes that ping one-shot.
     */
    public int effectivePlayTime;
    public boolean enabled = true;
    public List<String> playTrackUrls;
    public List<String> playOverTrackUrls;
    public List<String> effectivePlayTrackUrls;

    private EndPatchVideoTrack() {

    }

    public boolean isValid() {
        return !TextUtils.isEmpty(videoId);
    }

    public static EndPatchVideoTrack parse(JSONObject object) {
        EndPatchVideoTrack item = null;
        if (object != null) {
            item = new EndPatchVideoTrack();
            item.videoId = object.optString("video_id");
            item.groupId = object.optString("video_group_id");
            item.effectivePlayTime = object.optInt("effective_play_time");
            item.playTrackUrls = TrackUrlParser.parseTrackUrl(object.opt("play_track_url_list"), null);
            item.playOverTrackUrls = TrackUrlParser.parseTrackUrl(object.opt("playover_track_url_list"), null);
            item.effectivePlayTrackUrls = TrackUrlParser.parseTrackUrl(object.opt("effective_play_track_url_list"), null);
        }
        return item;
    }

}
