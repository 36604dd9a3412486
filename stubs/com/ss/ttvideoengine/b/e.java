// Stand-in for the video engine SDK (not served): the play-info answer for a video id:
// {"code": 0, "data": {video info, see f}}.
package com.ss.ttvideoengine.b;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
    public f a;

    public void a(JSONObject json) throws JSONException {
        JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
        f info = new f();
        info.a(data);
        a = info;
    }
}
