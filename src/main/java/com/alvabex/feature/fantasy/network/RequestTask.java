/*
 * Performs one blocking POST for BaseApi on a background thread: it serializes the request, posts
 * it to the host with extra parameters, parses the reply into the given response message, and
 * reports success or failure through the api's handler. A per-call callback gets a posted
 * runnable; otherwise the task sends BaseApi's numbered messages.
 */
package com.alvabex.feature.fantasy.network;

import com.google.protobuf.nano.MessageNano;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.util.CollectionUtils;
import com.alvabex.feature.fantasy.util.ProtoUtils;

class RequestTask implements Runnable {

    final BaseApi api;

    final String path;

    final MessageNano requestMessage;

    final BaseApi.ResponseCallback callback;

    final MessageNano responseMessage;

    final BaseApi.ResponseListener listener;

    RequestTask(BaseApi _api, String p, MessageNano r, BaseApi.ResponseCallback c, MessageNano o,
            BaseApi.ResponseListener l) {
        api = _api;
        path = p;
        requestMessage = r;
        callback = c;
        responseMessage = o;
        listener = l;
    }

    @Override
    public void run() {
        try {
            String url = BaseApi.buildUrl(path);
            MessageNano nano = null;
            // Any failure here, such as no registered host or bytes that fail to parse, is
            // swallowed and leaves nano null, which the check below reports as an error.
            try {
                byte[] bytes = FantasySdk.getHost().doPost(url,
                        MessageNano.toByteArray(requestMessage), FantasyLiveManager.getExtraParams
                                ());
                if (CollectionUtils.isEmptyBytes(bytes)) {
                    if (callback != null) {
                        api.handler.post(new ResetTaskA(this));
                    } else {
                        // 64: BaseApi's error message
                        api.handler.obtainMessage(64).sendToTarget();
                    }
                    return;
                } else if (responseMessage != null) {
                    // With a null responseMessage nothing is parsed, so even a non-empty reply
                    // ends as an error.
                    nano = ProtoUtils.parseProto(bytes, responseMessage);
                }
            } catch (Throwable t) {
                // ignore
            }
            if (nano == null) {
                if (callback != null) {
                    api.handler.post(new ResetTaskB(this));
                } else {
                    api.handler.obtainMessage(64).sendToTarget();
                }
            } else {
                // onResponse runs on this background thread before the main thread is told; if it
                // throws, the outer catch logs it and neither success nor error is sent.
                listener.onResponse(nano);
                if (callback != null) {
                    api.handler.post(new LoadOrResetTask(this));
                } else {
                    // 32: BaseApi's success message
                    api.handler.obtainMessage(32, listener).sendToTarget();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
