package com.ss.android.module.settings;

/**
 * Feature switches for offline caching and preloading.
 */
public interface FeatureFlags {
  boolean isOfflineAllowed();

  boolean isPreloadAllowed();
}
