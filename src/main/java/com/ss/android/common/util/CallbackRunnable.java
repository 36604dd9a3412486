/*
 * Holds a callback together with a result code, text and payload so that the callback can be
 * invoked later as a posted task.
 */
package com.ss.android.common.util;

final class CallbackRunnable<T> implements Runnable
{
    final ResultCallback<T> cb;
    final int code;
    final String dummy;
    final T msg;

    CallbackRunnable(ResultCallback<T> resultCallback, int code, String dummy, T msg)
    {
        super();
        this.cb = resultCallback;
        this.code = code;
        this.dummy = dummy;
        this.msg = msg;
    }

    @Override
    public void run()
    {
        // Passes the stored values to the callback unchanged, on whichever thread runs this task.
        cb.onResult(code, dummy, msg);
    }
}
