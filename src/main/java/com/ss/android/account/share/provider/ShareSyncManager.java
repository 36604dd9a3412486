package com.ss.android.account.share.provider;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches a sibling app's shared-account provider and reads its account whenever the provider
 * changes, through the chain of account handlers.
 */
public class ShareSyncManager {
    private static ShareSyncManager instance;
    private final AccountShareHandler handlers;

    private ShareSyncManager() {
        handlers = new TtAccountHandler();
        handlers.setNextHandler(new LiteAccountHandler());
    }

    public static synchronized ShareSyncManager getInstance() {
        if (instance == null) {
            instance = new ShareSyncManager();
        }
        return instance;
    }

    /**
     * Reads the account now and again on every change of the provider.
     */
    public void registerObserver(final String uri, final ContentResolver resolver, final int requestCode) {
        if (resolver == null) {
            return;
        }
        try {
            resolver.registerContentObserver(Uri.parse(uri), true,
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            dispatch(uri, resolver, requestCode);
                        }
                    });
        } catch (Exception e) {
            // provider not installed: nothing to watch
        }
        dispatch(uri, resolver, requestCode);
    }

    void dispatch(String uri, ContentResolver resolver, int requestCode) {
        for (AccountShareHandler handler = handlers; handler != null; handler = handler.getNextHandler()) {
            handler.handleShareUri(uri, resolver, requestCode);
        }
    }
}
