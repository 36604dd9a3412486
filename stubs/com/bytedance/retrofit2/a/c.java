// Stand-in for the maker's retrofit fork (not served): a request as it is handed to the client.
package com.bytedance.retrofit2.a;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;

public final class c {
    public final String method;
    public final String url;
    public final List<Header> headers;
    public final TypedOutput body;
    public final Object extraInfo;
    public final boolean streaming;
    private volatile boolean canceled;
    private volatile Runnable canceller;

    public c(String method, String url, List<Header> headers, TypedOutput body, Object extraInfo, boolean streaming) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.extraInfo = extraInfo;
        this.streaming = streaming;
    }

    public String b() {
        return url;
    }

    /** The client sets how to abort the request while it runs. */
    public void setCanceller(Runnable canceller) {
        this.canceller = canceller;
        if (canceled && canceller != null) {
            canceller.run();
        }
    }

    public void cancel() {
        canceled = true;
        Runnable r = canceller;
        if (r != null) {
            r.run();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
