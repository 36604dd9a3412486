// Stand-in for the video engine SDK (not served): the renditions of one video, from its play info:
// {"video_id", "status", "poster_url", "video_duration", "video_list": {"video_1": {...}, "video_2", "video_3"}},
// video_1 the lowest definition (g, clarity 2), video_3 the highest (i, clarity 0).
package com.ss.ttvideoengine.b;

import org.json.JSONObject;

public class f {
    public String b;
    public String f;
    public d g;
    public d h;
    public d i;
    /** The play-info status; 10 is playable. */
    public int status;
    /** Seconds. */
    public double duration;

    public void a(JSONObject json) {
        b = json.optString("video_id", null);
        f = json.optString("poster_url", null);
        status = json.optInt("status", 10);
        duration = json.optDouble("video_duration", 0);
        JSONObject list = json.optJSONObject("video_list");
        if (list != null) {
            g = d.parse(list.optJSONObject("video_1"));
            h = d.parse(list.optJSONObject("video_2"));
            i = d.parse(list.optJSONObject("video_3"));
        }
    }
}
