package com.ss.android.common.app;

/** A host (activity, fragment, page or view) whose active state decides whether work goes on. */
public interface ResumableContext {

    boolean isActive();

    default boolean isResumable() {
        return isActive();
    }

    default boolean isResumed() {
        return isActive();
    }

    /** Whether the host's views may still be touched. */
    default boolean isViewValid() {
        return isActive();
    }

    /** Hosts without a separate view stage have their view once they exist. */
    default boolean isViewCreated() {
        return true;
    }
}
