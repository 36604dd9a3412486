// Stand-in for the maker's network client (not served): the record of one request given to the monitor hooks.
package com.bytedance.ttnet.model;

import com.bytedance.ttnet.metrics.RequestTiming;

public class HttpRequestInfo extends RequestTiming {
    public String host;
    public Object extra;
    public boolean isDownloadFile;
}
