package com.ss.android.image.loader;

/**
 * When feed images are loaded.
 */
public enum LoadImagePolicy {
    ALWAYS
}
