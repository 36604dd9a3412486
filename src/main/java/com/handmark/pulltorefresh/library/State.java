package com.handmark.pulltorefresh.library;

public enum State {
    RESET,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING,
    MANUAL_REFRESHING,
    OVERSCROLLING,
    /** The refresh is over and the header stays open to show a tip about its result. */
    REFRESH_TIPS
}
