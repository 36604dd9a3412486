// Stand-in for the maker's network client (not served): request context of the feed calls; the client fills i and l.
package com.bytedance.ttnet.b;

import com.bytedance.ttnet.http.RequestContext;

import org.json.JSONObject;

public class g extends RequestContext {
    /** Set by the caller: the body is not JSON. */
    public boolean h;
    /** Set by the client once a response came back from the server. */
    public boolean i;
    /** The client's flags for this request (0: plain HTTP client). */
    public int j;
    /** Set by the caller: keep the response headers in l. */
    public boolean k;
    /** The response headers, name to value. */
    public JSONObject l;
}
