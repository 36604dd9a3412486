/*
 * Groups the ad callback interfaces; AdProgressListener receives start, progress, pause and
 * failure events, each with a current amount and a percent.
 */
package com.ss.android.ad;

public interface AdListeners {

    interface AdProgressListener {
        public void onStart();
        public void onProgress(long current, int percent);
        public void onPause(long current, int percent);
        public void onFailed(long current, int percent);
    }
}
