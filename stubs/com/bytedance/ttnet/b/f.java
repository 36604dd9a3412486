// Stand-in for the maker's network client (not served): a canceller whose work is a().
package com.bytedance.ttnet.b;

import com.bytedance.ttnet.http.RequestCanceller;

public interface f extends RequestCanceller {
    void a();

    @Override
    default void cancel() {
        a();
    }
}
