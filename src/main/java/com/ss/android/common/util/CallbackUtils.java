/*
 * Wraps result callbacks in tasks posted to the application's main handler, so callers on any
 * thread deliver results on the main thread.
 */
package com.ss.android.common.util;

import com.ss.android.common.app.BaseApplication;

public class CallbackUtils
{

    public static <T> void postError(ResultCallback<T> resultCallback, String text, T message)
    {
        // Errors are sent with result code 2.
        postMessage(resultCallback, 2, text, message);
    }

    // Delivers the result to the callback on the main thread.
    public static <T> void postMessage(ResultCallback<T> resultCallback, int code, String text, T message)
    {
        // A null callback drops the result without posting anything.
        if (resultCallback == null)
            return;
        else
            BaseApplication.getMainHandler().post(new CallbackRunnable(resultCallback, code, text, message));
    }

    public static <T> void postSuccess(ResultCallback<T> resultCallback, String text, T message)
    {
        // Success is sent with result code 1.
        postMessage(resultCallback, 1, text, message);
    }
}
