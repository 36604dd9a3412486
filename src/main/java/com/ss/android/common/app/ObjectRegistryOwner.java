package com.ss.android.common.app;

/** Keeps the registered object alive as long as the owner and returns it. */
public interface ObjectRegistryOwner {
    <T> T register(T object);
}
