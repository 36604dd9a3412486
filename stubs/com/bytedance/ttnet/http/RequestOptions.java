// Stand-in for the maker's network client (not served): per-request options (none are set by the callers).
package com.bytedance.ttnet.http;

public class RequestOptions {
}
