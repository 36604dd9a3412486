/*
 * Fetches one item for the manager's TaskLoader and passes the result back to it. doInBackground
 * calls fetchItem and keeps the result only if it is valid, and onLoaded forwards that result, or
 * null, to notifyItemUpdated.
 */
package com.alvabex.feature.detail.update.comment2;

import com.ss.android.common.task.TaskLoader;
import com.alvabex.feature.detail.update.model.DiggItem;

class UpdateItemFetcher implements TaskLoader.TaskCallback<Long, Integer, Void, Void, DiggItem> {
    final UpdateItemManager manager;

    UpdateItemFetcher(UpdateItemManager manager) {
        this.manager = manager;
    }

    @Override
    public DiggItem doInBackground(Long id, Integer from, Void aVoid) {
        DiggItem result = null;
        if (id != null && id > 0) {
            result = manager.fetchItem(id, null, from);
            // fetchItem stamps readTime only after a successful parse, so an item left over from a
            // failed parse is dropped here and reported as null.
            if (result == null || result.readTime <= 0) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public void onLoaded(Long id, Integer from, Void aVoid, Void aVoid2, DiggItem updateItem) {
        // A null id becomes 0, which notifyItemUpdated ignores.
        manager.notifyItemUpdated(id != null ? id : 0L, updateItem);
    }
}
