/*
 * Callable that ItemIdLoader.load submits to ApiExecutor; call() sends the dislike request for the
 * stored id and key and returns ItemActionApi.dislikeItem's result unchanged.
 */
package com.alvabex.feature.littlevideo.detail.loader;

import com.alvabex.feature.littlevideo.detail.ItemActionApi;

import java.util.concurrent.Callable;

class DetailFetchTask implements Callable {
    final long itemId;
    final String itemKey;
    final ItemIdLoader owner;

    DetailFetchTask(ItemIdLoader owner, long itemId, String itemKey) {
        this.owner = owner;
        this.itemId = itemId;
        this.itemKey = itemKey;
    }

    @Override
    public Object call() {
        return ItemActionApi.dislikeItem(itemId, itemKey);
    }
}
