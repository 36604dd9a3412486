// Stand-in for the video engine SDK (not served): the network client the engine fetches play info with.
package com.ss.ttvideoengine.c;

import org.json.JSONObject;

public abstract class j {

    /** Gets the JSON at url; the callback gets it, or an error. */
    public abstract void a(String url, a callback);

    /** Cancels the running request. */
    public abstract void a();

    public interface a {
        void a(JSONObject json, com.ss.ttvideoengine.e.a error);
    }
}
