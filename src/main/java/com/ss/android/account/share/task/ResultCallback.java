/*
 * Receives an AsyncLoader result; null means the task threw or produced null.
 */
package com.ss.android.account.share.task;

public interface ResultCallback<T> {

    void onResult(T t);
}
