// Stand-in for the maker's network client (not served): which host attempt a request was.
package com.bytedance.ttnet.model;

public class HttpRequestExtra {
    public int index;
    public int httpIndex;
}
