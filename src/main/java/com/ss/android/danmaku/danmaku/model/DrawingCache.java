/*
 * Wraps one bitmap with a reference count that starts at 1 for its creator; holders drop
 * references with decreaseReference, and destroy recycles the bitmap at most once.
 */
package com.ss.android.danmaku.danmaku.model;

import android.graphics.Bitmap;

/**
 * The drawn picture of one danmaku, shared by reference count.
 */
public class DrawingCache {
    final Bitmap bitmap;
    private int references = 1;

    public DrawingCache(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap get() {
        return bitmap;
    }

    /**
     * The count stops at 0, so extra calls never make it negative.
     */
    public synchronized void decreaseReference() {
        if (references > 0) {
            references--;
        }
    }

    public synchronized boolean hasReferences() {
        return references > 0;
    }

    public void destroy() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
