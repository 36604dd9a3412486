/*
 * Named task that queries the full comment list for one item. It builds the list URL from the item
 * id and end time, adds req_type=full, and loads it through the default loader. It then runs a
 * DanmakuFetcher whose listener reports to the stored callback.
 */
package com.ss.android.danmaku.fetch;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.task.NamedTask;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.danmaku.danmaku.loader.DanmakuLoader;
import com.ss.android.danmaku.danmaku.loader.IllegalDataException;
import com.ss.android.danmaku.danmaku.loader.factory.DanmakuLoaderFactory;
import com.ss.android.danmaku.fetch.url.DanmakuUrlBuilder;

class DanmakuQueryTask extends NamedTask {

    final DanmakuServiceImpl owner;
    final long itemId;
    final long endTime;
    final ResultCallback callback;

    DanmakuQueryTask(DanmakuServiceImpl owner, String name, long itemId, long endTime, ResultCallback callback) {
        super(name);
        this.owner = owner;
        this.itemId = itemId;
        this.endTime = endTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            DanmakuFetcher fetcher = new DanmakuFetcher(itemId, endTime);
            fetcher.setListener(new DanmakuQueryCallback(this));
            // Start time 0 keeps the start_time parameter in the URL, and the builder returns null
            // for an item id of 0 or less.
            String url = DanmakuUrlBuilder.buildUrl(ApiUrls.DANMAKU_LIST, 0L, endTime, itemId);
            UrlBuilder ats = new UrlBuilder(url);
            ats.addParam("req_type", "full");
            DanmakuLoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.DEFAULT_SOURCE);
            // A load failure is only printed; the fetcher still runs on whatever data source the
            // loader holds.
            try {
                loader.load(ats.build());
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            fetcher.setDataSource(loader.getDataSource());
            fetcher.parse(false);
        } catch (Throwable ex) {
            // Any other failure is logged and posted to the callback as an error carrying the
            // exception message.
            Logger.throwException(ex);
            CallbackUtils.postError(callback, ex.getMessage(), null);
        }
    }
}
