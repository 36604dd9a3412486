/*
 * Retrofit callback that carries one image download back into Fresco. onResponse stamps the
 * response time and reports non-successful codes as failures. Otherwise it passes the body stream
 * and length to Fresco's callback and then reports success timing to the fetcher's static
 * TimingListener. Errors in that path and network failures both go to
 * TTNetImageFetcher.reportFailure, and the stream is always closed in the finally block.
 */
package com.ss.android.image;

import android.os.SystemClock;

import com.bytedance.frameworks.baselib.network.http.parser.StreamUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallStartInfo;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.body.ResponseBody;
import com.bytedance.ttnet.http.RequestInfo;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

class ResponseCallback implements Callback<ResponseBody> {
    final TTNetImageFetcher fetcher;
    final TTNetImageFetcher.FetchState state;
    final NetworkFetcher.Callback listener;

    ResponseCallback(TTNetImageFetcher fetcher, TTNetImageFetcher.FetchState state, NetworkFetcher.Callback listener) {
        this.fetcher = fetcher;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onStart(CallStartInfo startInfo) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // One-element array used as an out parameter that extractRemoteAddress fills from the
        // response headers.
        String[] remoteIp = new String[1];
        // A null response reports neither success nor failure.
        if (response != null) {
            TTNetImageFetcher.extractRemoteAddress(remoteIp, response.headers());
            TTNetImageFetcher.FetchState fetchState = this.state;
            // Marks where queue time ends; buildExtras later uses it for queue_time and
            // fetch_time.
            fetchState.responseTime = SystemClock.elapsedRealtime();
            ResponseBody body = response.body();
            InputStream inputStream = null;
            try {
                if (!response.isSuccessful()) {
                    fetcher.reportFailure(
                            response,
                            this.state,
                            new IOException("Unexpected HTTP code " + response),
                            listener);
                    return;
                }

                inputStream = body.getInputStream();
                long contentLength = body.getLength();
                // Length drops to 0 when it is unknown (negative) or when a range was requested
                // but the server did not answer 206. For example, rangeOffset 100 with code 200
                // means the whole body arrived, so the length is not trusted.
                if (contentLength < 0 || (state.rangeOffset > 0 && response.code() != 206)) {
                    contentLength = 0;
                }
                if (listener != null) {
                    // The stream is closed in finally once this returns, so the consumer must read
                    // it within this call.
                    listener.onResponse(inputStream, (int) contentLength);
                }
                JSONObject extra = new JSONObject();
                extra.put("image_size", contentLength);

                RequestInfo metrics = new RequestInfo();
                metrics.remoteIp = remoteIp[0];
                if (fetcher.listener != null) {
                    // Duration is fetchEnd minus requestStart, both elapsedRealtime milliseconds
                    // held in the shared FetchState.
                    fetcher.listener.onFetchSuccess(
                            state.fetchEnd - state.requestStart,
                            state.requestStart,
                            response.raw().getUrl(),
                            metrics,
                            null,
                            extra);
                }
            } catch (Exception e) {
                // Any exception in this path, including one thrown by the consumer after
                // onResponse, is reported as a failure.
                fetcher.reportFailure(response, state, e, listener);
            } finally {
                StreamUtils.closeQuietly(inputStream);
            }
        }

    }

    @Override
    public void onRawResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // A network failure has no response, so the remote IP can come only from the exception
        // message.
        fetcher.reportFailure(null, state, throwable, listener);
    }
}
