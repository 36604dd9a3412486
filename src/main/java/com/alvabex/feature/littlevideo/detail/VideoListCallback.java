/*
 * Receives the list and search results registered by VideoListLoader and passes them to the
 * loader's handler or its listeners. First-page lists are throttled to one message every 3000 ms.
 * Load-more results and lists that are not ArrayLists are sent as message 2, which the loader
 * turns into an error for each load-more listener. Search results are parsed as cover info and
 * broadcast to each detail listener.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Bundle;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.LittleVideoListener;
import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;
import com.alvabex.feature.littlevideo.detail.entity.TTCoverInfo;

import java.util.ArrayList;
import java.util.List;

class VideoListCallback implements LittleVideoListener {
    final VideoListLoader loader;

    VideoListCallback(VideoListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onListLoaded(List<String> videoList, boolean hasMore, boolean loadMore) {
        Logger.d(VideoListLoader.TAG, "notifyLoadMoreData");
        Message message = Message.obtain();
        // The delay is a fixed 3000 ms, not the remaining time. For example, if the last load was
        // sent 1000 ms ago, this list is posted 3000 ms from now rather than 2000.
        if (videoList instanceof ArrayList && !loadMore) {
            if (System.currentTimeMillis() - loader.lastLoadTime >= 3000) {
                loader.sendLoadedMessage(message, videoList, hasMore);
            } else {
                loader.handler.postDelayed(new DelayedLoadTask(this, message, videoList, hasMore), 3000);
            }
        } else {
            // Every loadMore result ends up here whatever it contains, along with first-page lists
            // not backed by ArrayList, since sendLoadedMessage casts to ArrayList.
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putBoolean("has_more", hasMore);
            message.setData(bundle);
            loader.handler.sendMessage(message);
        }
    }

    @Override
    public void onSearch(String imageInfo) {
        Logger.d(VideoListLoader.TAG, "notifyViewLocation");
        // A null or empty imageInfo notifies no one.
        if (!StringUtils.isEmpty(imageInfo)) {
            TTCoverInfo cover = null;
            // Malformed JSON leaves cover null, and every listener is still called with two nulls.
            try {
                cover = new Gson().fromJson(imageInfo, TTCoverInfo.class);
            } catch (Exception e) {
            }
            DesImgInfo exitImageInfo = null;
            String imagePath = null;
            if (cover != null) {
                exitImageInfo = cover.getExitImageInfo();
                imagePath = cover.getImagePath();
            }
            for (ImageInfoCallback item : loader.detailListeners) {
                item.onDesImgResult(exitImageInfo, imagePath);
            }
        }
    }
}
