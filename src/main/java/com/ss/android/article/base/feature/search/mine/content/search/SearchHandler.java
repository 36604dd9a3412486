/*
 * Delivers search messages to a SearchCallback that is held only weakly, so an unreferenced
 * callback can be collected. Once that happens, its pending messages are silently dropped.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SearchHandler extends Handler {
    private final WeakReference<SearchCallback> callbackRef;

    public SearchHandler(SearchCallback search) {
        callbackRef = new WeakReference<SearchCallback>(search);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchCallback search = callbackRef.get();
        if (search == null) {
            return;
        }
        // Codes 10 and 11 both carry a SearchPage and both reach onSearchResult, with success true
        // only for 10, so the failed page is still handed back.
        switch (msg.what) {
            // 10: search succeeded, 11: search failed
            case 10:
            case 11:
                SearchPage page = (SearchPage) msg.obj;
                search.onSearchResult(msg.what == 10, page);
                break;
            // Code 10012 goes to onExtraResult; every other code is ignored.
            case 10012:
                page = (SearchPage) msg.obj;
                search.onExtraResult(page);
                break;
            default:
                break;
        }
    }
}
