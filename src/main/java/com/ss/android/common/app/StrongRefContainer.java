package com.ss.android.common.app;

/** Holds listeners strongly for as long as the container lives, so others may hold them weakly. */
public interface StrongRefContainer {
    <T> T wrap(T listener);
}
