/*
 * Callback that reports either a failure or a new count value as a long.
 */
package com.alvabex.feature.littlevideo.detail.callback;

public interface CountCallback {
    void onError(Exception e);

    void onCountChanged(long count);
}
