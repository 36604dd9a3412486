package com.ss.android.offline.cache;

/**
 * Hears one offline download. The listeners name the same callbacks differently; the methods the
 * download side calls pass each call on to those names, all of which do nothing unless
 * overridden.
 */
public interface OfflineListener {

    default void onProgress(int progress, int speed) {
    }

    default void onPaused() {
        onPause();
    }

    default void onStopped() {
        onCanceled();
        onCancel();
    }

    default void onFinished() {
        onRemoved();
        onComplete();
    }

    default void onError(int error) {
        onStateChanged(error);
    }

    default void onInterrupted() {
        onWaiting();
        onStart();
    }

    default void onPause() {
    }

    default void onCanceled() {
    }

    default void onCancel() {
    }

    default void onRemoved() {
    }

    default void onComplete() {
    }

    default void onStateChanged(int state) {
    }

    default void onWaiting() {
    }

    default void onStart() {
    }
}
