package com.ss.android.image.loader;

/**
 * Implemented by pages whose web bridge loads images through the page.
 */
public interface ImageLoader {
}
