/*
 * Base for protobuf requests: request() wraps the call in a RequestTask that runs on a new
 * background thread, and results come back on the main looper. With no per-call callback, the task
 * sends message 32 or 64, and handleMsg routes that message to the single weakly held callback
 * from setCallback.
 */
package com.alvabex.feature.fantasy.network;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.google.protobuf.nano.MessageNano;
import com.alvabex.feature.fantasy.settings.FantasySettings;

import java.lang.ref.WeakReference;

public abstract class BaseApi implements com.bytedance.common.utility.collection.WeakHandler.MessageCallback {

    public interface ResponseCallback<T> {

        void onSuccess(T result);

        void onError();
    }

    public interface ResponseListener<T extends MessageNano> {

        void onResponse(T javaResponse);

    }

    private final int successWhat = 32;

    private final int errorWhat = 64;

    protected com.bytedance.common.utility.collection.WeakHandler handler =
            new com.bytedance.common.utility.collection.WeakHandler(Looper.getMainLooper(), this);

    /**
     * Weak, so once the caller drops its own reference the callback may be collected, and
     * handleMsg then skips results.
     */
    protected WeakReference<ResponseCallback> callback;

    /**
     * Null is ignored, so an earlier callback stays in place.
     */
    public void setCallback(ResponseCallback callback) {
        if (callback != null) {
            this.callback = new WeakReference<>(callback);
        }
    }

    static String buildUrl(String path) {
        // No separator is added, so path must start with a slash.
        return "https://" + FantasySettings.getInstance().getApiDomain() + path;
    }

    protected <R extends MessageNano, S extends MessageNano> void request(
            String path, R requestMessage, S responseMessage,
            ResponseListener listener) {
        request(path, requestMessage, responseMessage, listener, null);
    }

    protected <R extends MessageNano, S extends MessageNano, D> void request(
            String path, R requestMessage, S responseMessage,
            ResponseListener listener, final ResponseCallback<D> callback) {
        // Checked here because RequestTask calls listener.onResponse without a null check.
        if (listener == null) {
            throw new NullPointerException("javaResponse must not null");
        }
        RequestTask task = new RequestTask(this, path, requestMessage, callback, responseMessage,
                listener);
        new BackgroundTask(task,"SuperModel-Thread",true).start();
    }

    @Override
    public void handleMsg(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            case successWhat: {   // success
                // message.obj is the listener passed to request, already filled by onResponse, so
                // onSuccess receives that model rather than the raw proto.
                if (callback != null && callback.get() != null) {
                    callback.get().onSuccess(message.obj);
                }
                break;
            }
            case errorWhat: {  // error
                if (callback != null && callback.get() != null) {
                    callback.get().onError();
                }
                break;
            }
            default:
                break;
        }
    }

    public void cancelMessages() {
        if (handler != null) {
            // Removes only queued messages with these two codes; posted runnables and requests
            // still running are not affected.
            handler.removeMessages(successWhat);
            handler.removeMessages(errorWhat);
        }
    }

}
