/*
 * Background task that calls ItemActionApi.deleteItem for itemId. ValueLoader runs it and reads
 * its result as a Long.
 */
package com.alvabex.feature.littlevideo.detail;

import java.util.concurrent.Callable;

class MediaFetchCallable implements Callable {
    final long itemId;
    final ValueLoader owner;

    MediaFetchCallable(ValueLoader valueLoader, long itemId) {
        this.owner = valueLoader;
        this.itemId = itemId;
    }

    @Override
    public Object call() throws Exception {
        return ItemActionApi.deleteItem(this.itemId);
    }
}
