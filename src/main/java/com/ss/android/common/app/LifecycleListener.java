package com.ss.android.common.app;

/**
 * Lifecycle events as codes: each event calls onLifecycleEvent with its EVENT_ constant.
 */
public interface LifecycleListener extends LifecycleCallbacks {

    int EVENT_CREATE = 1;
    int EVENT_START = 2;
    int EVENT_RESUME = 3;
    int EVENT_PAUSE = 4;
    int EVENT_STOP = 5;
    int EVENT_DESTROY = 6;

    void onLifecycleEvent(int event);

    @Override
    default void onCreate() {
        onLifecycleEvent(EVENT_CREATE);
    }

    @Override
    default void onStart() {
        onLifecycleEvent(EVENT_START);
    }

    @Override
    default void onResume() {
        onLifecycleEvent(EVENT_RESUME);
    }

    @Override
    default void onPause() {
        onLifecycleEvent(EVENT_PAUSE);
    }

    @Override
    default void onStop() {
        onLifecycleEvent(EVENT_STOP);
    }

    @Override
    default void onDestroy() {
        onLifecycleEvent(EVENT_DESTROY);
    }

    /** Ignores every event but the callbacks a subclass overrides. */
    class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onLifecycleEvent(int event) {
        }
    }
}
