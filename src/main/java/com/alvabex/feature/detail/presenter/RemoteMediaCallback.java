/*
 * Task callback that downloads the content at the load's URL in the background and hands it, with
 * the media id, to onMediaLoaded.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.common.task.TaskLoader;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.model.UrlContentResult;
import com.ss.android.newmedia.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

class  RemoteMediaCallback implements TaskLoader.TaskCallback<String,Long,Void,Void,UrlContentResult>{
    final DetailDataLoader that;
    RemoteMediaCallback(DetailDataLoader that){
        this.that = that;

    }
    @Override
    public UrlContentResult doInBackground(String queue_included, Long item, Void detail) {
        List<Header> headers = new ArrayList<>();
        // gzip is requested first; DownloadUtils then adds headers built from the loader's
        // referrer and extraParams as they are when the task runs.
        headers.add(new BasicHeader("Accept-Encoding", "gzip"));
        DownloadUtils.addRequestHeaders(headers, that.referrer, that.extraParams);
        // The second argument is 500 << 10, that is 512000.
        return DownloadUtils.fetchUrlContent(queue_included, 500 << 10, headers);
    }

    @Override
    public void onLoaded(String queue_included, Long item, Void detail, Void not_included, UrlContentResult related_data) {
        DetailDataLoader.DetailDataListener l = that.listener.get();
        if (l != null) {
            l.onMediaLoaded(queue_included,item,related_data);
        }
    }
}
