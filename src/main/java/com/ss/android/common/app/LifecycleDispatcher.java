package com.ss.android.common.app;

import com.bytedance.common.utility.collection.WeakContainer;

/**
 * Sends lifecycle events to its callbacks, which it holds weakly. Visibility changes while
 * resumed are sent as pause and resume.
 */
public class LifecycleDispatcher {

    protected WeakContainer<LifecycleCallbacks> callbacks;
    private boolean resumed;

    public void addListener(LifecycleCallbacks callback) {
        if (callback == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new WeakContainer<LifecycleCallbacks>();
        }
        callbacks.add(callback);
    }

    public void removeListener(LifecycleCallbacks callback) {
        if (callback != null && callbacks != null) {
            callbacks.remove(callback);
        }
    }

    public void dispatchCreate() {
        if (callbacks != null) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onCreate();
            }
        }
    }

    public void dispatchStart() {
        if (callbacks != null) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onStart();
            }
        }
    }

    /** A restart is sent as a start. */
    public void dispatchRestart() {
        dispatchStart();
    }

    public void dispatchResume() {
        resumed = true;
        notifyResume();
    }

    public void dispatchPause() {
        resumed = false;
        notifyPause();
    }

    public void dispatchResumeVisible() {
        dispatchResume();
    }

    public void dispatchPauseVisible() {
        dispatchPause();
    }

    /** Tells the callbacks that the host shows again, as a resume when it is resumed. */
    public void dispatchVisible() {
        if (resumed) {
            notifyResume();
        }
    }

    /** Tells the callbacks that the host is covered, as a pause when it is resumed. */
    public void dispatchInvisible() {
        if (resumed) {
            notifyPause();
        }
    }

    public void dispatchStop() {
        if (callbacks != null) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onStop();
            }
        }
    }

    public void dispatchDestroy() {
        if (callbacks != null) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onDestroy();
            }
            if (clearOnDestroy()) {
                callbacks.clear();
            }
        }
    }

    /** Whether the callbacks are dropped once destroy has been sent. */
    protected boolean clearOnDestroy() {
        return true;
    }

    private void notifyResume() {
        if (callbacks != null) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onResume();
            }
        }
    }

    private void notifyPause() {
        if (callbacks != null) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onPause();
            }
        }
    }
}
