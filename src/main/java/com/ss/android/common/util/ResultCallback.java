/*
 * Receives a result code, a message text and a typed payload.
 */
package com.ss.android.common.util;

public interface ResultCallback<T> {
    void onResult(int code, String text, T data);
}
