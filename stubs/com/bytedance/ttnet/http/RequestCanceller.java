// Stand-in for the maker's network client (not served): something that can cancel a running request.
package com.bytedance.ttnet.http;

public interface RequestCanceller {
    void cancel();
}
