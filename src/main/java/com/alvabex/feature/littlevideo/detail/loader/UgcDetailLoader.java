/*
 * Fetches one UGC video's detail through ShortVideoManager, one request at a time, and hands the
 * converted media or an error to a MediaCallback when the reply reaches the WeakHandler.
 */
package com.alvabex.feature.littlevideo.detail.loader;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.callback.MediaCallback;
import com.alvabex.feature.littlevideo.detail.entity.ShortVideoManager;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcDetailModel;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcVideo;

public class UgcDetailLoader implements WeakHandler.MessageCallback {
    private MediaCallback callback;
    private WeakHandler          handler;
    private boolean    loading;

    public UgcDetailLoader(MediaCallback callback) {
        this.callback = callback;
        handler = new WeakHandler(this);
        loading = false;
    }


    public void loadDetail(long itemId) {
        // Calls made while a fetch is pending are dropped, not queued, even when they ask for a
        // different item id.
        if (!loading) {
            loading = true;
            ShortVideoManager.getInstance().getVideoDetail(handler, String.valueOf(itemId));
        }
    }

    @Override
    public void handleMsg(Message msg) {
        loading = false;

        if (msg.obj instanceof Exception) {
            callback.onError((Exception) msg.obj);
        } else {
            UgcDetailModel detailModel = (UgcDetailModel) msg.obj;
            // A reply counts as success only with non-null data and the message exactly "success";
            // anything else, such as null data, is reported as a new Exception.
            if (detailModel.data != null && "success".equals(detailModel.message)) {
                UgcVideo ugcVideo = detailModel.data;
                callback.onMediaLoaded(ugcVideo.transfer(null));
            } else {
                callback.onError(new Exception("get detail error"));
            }
        }
    }
}
