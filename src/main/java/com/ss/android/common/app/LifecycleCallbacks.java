package com.ss.android.common.app;

/**
 * Lifecycle events of an activity, fragment or page, as a LifecycleDispatcher sends them.
 */
public interface LifecycleCallbacks {

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    /**
     * Ignores every event but the ones a subclass overrides; onStop also calls onHostStop, and
     * onResume asks for an ad button refresh (a download may have moved on meanwhile).
     */
    class Adapter implements LifecycleCallbacks {
        @Override
        public void onResume() {
            refreshAdButton();
        }

        @Override
        public void onStop() {
            onHostStop();
        }

        public void onHostStop() {
        }

        public void refreshAdButton() {
        }
    }

    class SimpleCallback extends Adapter {
    }

    class SimpleCallbacks extends Adapter {
    }

    class SimpleLifecycleCallbacks extends Adapter implements LifecycleMonitor.Listener {
    }

    /** Calls onLifecycleEvent for every event. */
    abstract class Callback implements LifecycleCallbacks {
        public abstract void onLifecycleEvent();

        @Override
        public void onCreate() {
            onLifecycleEvent();
        }

        @Override
        public void onStart() {
            onLifecycleEvent();
        }

        @Override
        public void onResume() {
            onLifecycleEvent();
        }

        @Override
        public void onPause() {
            onLifecycleEvent();
        }

        @Override
        public void onStop() {
            onLifecycleEvent();
        }

        @Override
        public void onDestroy() {
            onLifecycleEvent();
        }
    }
}
