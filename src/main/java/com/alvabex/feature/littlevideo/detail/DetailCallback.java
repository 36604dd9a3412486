/*
 * Listener contract with four lifecycle hooks: prepare, start, end and reset.
 */
package com.alvabex.feature.littlevideo.detail;

public interface DetailCallback {

    public void onPrepare();

    public void onStart();

    public void onEnd();

    public void onReset();
}
