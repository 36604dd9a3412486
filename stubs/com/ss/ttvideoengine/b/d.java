// Stand-in for the video engine SDK (not served): one rendition of a video (an entry of video_list).
package com.ss.ttvideoengine.b;

import org.json.JSONObject;

public class d {
    /** The play url (main_url). */
    public String b_3;
    /** The definition, e.g. "360p". */
    public String l;
    public int f;
    public int g;
    /** Size in bytes. */
    public long p;

    static d parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        d v = new d();
        v.b_3 = json.optString("main_url", null);
        v.l = json.optString("definition", null);
        v.f = json.optInt("vwidth");
        v.g = json.optInt("vheight");
        v.p = json.optLong("size");
        return v;
    }
}
