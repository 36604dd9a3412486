/*
 * Base for paged list loaders: load chooses a first load, a refresh or a next page, the subclass
 * starts the request, and handleMsg receives the reply on the WeakHandler. The loading flag allows
 * one request at a time, and refreshing records which kind of request failed so an error maps to
 * onFinish or onNoMore.
 */
package com.alvabex.feature.littlevideo.detail.loader;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.callback.ListLoadCallback;

import java.util.List;

public abstract class PagedListLoader<T> implements WeakHandler.MessageCallback {
    protected int offset;
    protected WeakHandler handler;
    protected boolean loading = false;
    protected boolean refreshing = false;
    protected boolean loaded;
    public long itemId;
    protected ListLoadCallback callback;
    protected List<T> items;

    public PagedListLoader(ListLoadCallback callback, long itemId) {
        this.callback = callback;
        this.itemId = itemId;
        this.handler = new WeakHandler(this);
        this.loaded = false;
        this.offset = 0;
    }

    public boolean load(boolean reload) {
        // Returns false and starts nothing while a request is in flight; loading is cleared only
        // by handleMsg or reset.
        if (loading) {
            return false;
        }

        loading = true;
        refreshing = reload;

        if (reload) {
            callback.onStart();
            if (isEmpty()) {
                loadInitial();
            } else {
                refresh();
            }
        } else {
            callback.onRefresh();
            loadMore();
        }
        return true;
    }

    protected abstract void refresh();

    protected abstract void loadInitial();

    protected abstract void loadMore();

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * Empties the list so the next reload takes loadInitial; offset and loaded keep their values.
     */
    public void reset() {
        if (items != null) {
            items.clear();
        }

        loading = false;
        refreshing = false;
    }

    @Override
    public void handleMsg(Message msg) {
        loading = false;
        if (msg.obj instanceof Exception) {
            if (refreshing) {
                callback.onFinish();
            } else {
                callback.onNoMore();
            }
        } else {
            handleData(msg);
        }
    }

    public abstract void handleData(Message msg);

}
