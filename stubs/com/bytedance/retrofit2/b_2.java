// Stand-in for the maker's retrofit fork (not served): one call of a service method.
package com.bytedance.retrofit2;

import java.io.IOException;

public interface b_2<T> {
    /** Runs the call on this thread. A status outside 2xx throws HttpResponseException. */
    ad<T> a() throws IOException;

    /** Runs the call in the background; the callback is told on the main thread. */
    void a(d<T> callback);

    void b();

    boolean c();

    void enqueue(Callback<T> callback);
}
