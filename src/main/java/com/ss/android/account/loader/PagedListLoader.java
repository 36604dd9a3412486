/*
 * Runs each page request on a new thread and applies its result on the main thread, where the
 * list, cursor and flags are kept. A serial number stamps every request, so only the latest one's
 * result is applied. load() may start while another request runs, and the older result is then
 * dropped. The callback fires after every applied result, success or not.
 */
package com.ss.android.account.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list page by page in the background. load() starts over from the first page and
 * loadMore() appends the next one; one request runs at a time.
 */
public abstract class PagedListLoader<T> implements DataLoader {

    /** What one page request produced. */
    public static class LoadResult<T> {
        public List<T> data;
        public String cacheToken;
        public int totalCount;
        public boolean hasMore;
        public long lastTimestamp;
        public int errorCode;
    }

    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private Callback callback;
    private boolean loading;
    private boolean hasMore;
    private String cacheToken;
    private int serial;

    public PagedListLoader(Context context) {
        // Holds only the application context; a null context stays null.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Fetches one page into result; false when the request failed. Runs on a worker thread.
     */
    protected abstract boolean loadPage(boolean refresh, String cacheToken, int offset, LoadResult<T> result)
            throws JSONException;

    /**
     * The new page without the items the list already holds.
     */
    protected List<T> excludeExisting(List<T> original, List<T> newItems) {
        return newItems;
    }

    protected int getPageSize() {
        return 20;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<T> getData() {
        return data;
    }

    public void load() {
        start(true);
    }

    public void loadMore() {
        if (hasMore && !loading) {
            start(false);
        }
    }

    private void start(final boolean refresh) {
        // Bumping serial makes any request still in flight stale.
        final int request = ++serial;
        loading = true;
        final String token = refresh ? null : cacheToken;
        // A refresh starts at offset 0 with no cache token; loadMore continues from the current
        // size, so 40 held items ask for offset 40.
        final int offset = refresh ? 0 : data.size();
        new Thread("PagedListLoader") {
            @Override
            public void run() {
                final LoadResult<T> result = new LoadResult<>();
                boolean ok;
                try {
                    ok = loadPage(refresh, token, offset, result);
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(request, refresh, success, result);
                    }
                });
            }
        }.start();
    }

    void onPageLoaded(int request, boolean refresh, boolean success, LoadResult<T> result) {
        // Stale results are ignored entirely, which leaves loading true for the newer request to
        // clear.
        if (request != serial) {
            return;
        }
        loading = false;
        if (success) {
            if (refresh) {
                // The old list is cleared only after a refresh succeeds, so a failed refresh keeps
                // what was shown.
                data.clear();
            }
            List<T> page = excludeExisting(data, result.data);
            if (page != null) {
                data.addAll(page);
            }
            cacheToken = result.cacheToken;
            hasMore = result.hasMore;
        }
        if (callback != null) {
            callback.onLoadFinished(hasMore, success, result.errorCode);
        }
    }
}
