/*
 * Holds one ad video's urls, tracking url lists, id, size and flags, filled in place by parse from
 * a JSON object. parse reads four string arrays the same way, and an element that getString
 * rejects is printed and skipped. Scalars use the opt readers, so a missing key gives "", 0 or
 * false.
 */
package com.ss.android.ad.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {

    public List<String> playTrackUrls;
    public List<String> videoUrls;
    public String       videoTitle;
    public String       videoId;
    public int          width;
    public int          height;
    public List<String> playoverTrackUrls;
    public long         videoGroupId;
    public List<String> actionTrackUrls;
    public boolean      voiceSwitch = false;
    public boolean      playable;
    /** Set when the cached file of this video is no longer used and is to be deleted. */
    public boolean      mNeedDelete;

    public void parse(JSONObject obj) {
        JSONArray trackArray = obj.optJSONArray("play_track_url_list");
        // Only a non-empty array replaces the list, so a missing or empty array leaves the
        // previous value (null on a new object) rather than an empty list.
        if (trackArray != null && trackArray.length() != 0) {
            playTrackUrls = new ArrayList<String>();
            int count = trackArray.length();
            for (int i = 0; i < count; i++) {
                try {
                    playTrackUrls.add(trackArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray videoUrlArray = obj.optJSONArray("video_url_list");
        if (videoUrlArray != null && videoUrlArray.length() != 0) {
            videoUrls = new ArrayList<String>();
            int count = videoUrlArray.length();
            for (int i = 0; i < count; i++) {
                try {
                    videoUrls.add(videoUrlArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        videoId = obj.optString("video_id");
        JSONArray playoverUrlArray = obj.optJSONArray("playover_track_url_list");
        if (playoverUrlArray != null && playoverUrlArray.length() != 0) {
            playoverTrackUrls = new ArrayList<String>();
            int count = playoverUrlArray.length();
            for (int i = 0; i < count; i++) {
                try {
                    playoverTrackUrls.add(playoverUrlArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        videoGroupId = obj.optLong("video_group_id");

        JSONArray actionTrackUrlArray = obj.optJSONArray("action_track_url_list");
        if (actionTrackUrlArray != null && actionTrackUrlArray.length() != 0) {
            actionTrackUrls = new ArrayList<String>();
            int count = actionTrackUrlArray.length();
            for (int i = 0; i < count; i++) {
                try {
                    actionTrackUrls.add(actionTrackUrlArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Overwrites the false default; a missing key also gives false.
        voiceSwitch = obj.optBoolean("voice_switch");

        // "video_density" has the form "<width>x<height>"
        String density = obj.optString("video_density");
        // The first 'x' splits the value. For example, "640x360" gives x = 3, width 640 and height
        // 360. A value with no 'x', or ending in 'x', keeps the earlier width and height.
        int x = density.indexOf("x");
        if(x >= 0 && x+1 < density.length()) {
            width = Integer.parseInt(density.substring(0, x));
            height = Integer.parseInt(density.substring(x+1));
        }
    }
}
