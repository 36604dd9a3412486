/*
 * Loads and caches the little-video list for one detail type. The constructor registers a
 * VideoListCallback under the UrlInfo's category name, and that callback posts messages to a
 * WeakHandler on the main looper. handleMsg either parses the delivered JSON strings into
 * FeedItems or reports an error to the load-more listeners. Parsed lists are written to FeedCache
 * first, then each load-more listener gets the Media list built by CommentCache.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.LittleVideoListener;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.FeedList;
import com.alvabex.feature.littlevideo.detail.entity.LogPb;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.UrlInfo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcVideo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcVideoModel;
import com.alvabex.feature.littlevideo.huoshan.dispatch.ListenerRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoListLoader implements WeakHandler.MessageCallback {

    /**
     * VideoListCallback also logs under this tag.
     */
    final static String TAG = VideoListLoader.class.getSimpleName();

    /**
     * Bound to the main looper, so handleMsg and every listener call run on the main thread
     * whatever thread delivers the list.
     */
    WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    private WeakReference<Context> activityRef;

    private WeakContainer<MediaListCallback> loadMoreListeners = new WeakContainer<>();

    WeakContainer<ImageInfoCallback> detailListeners = new WeakContainer<>();

    private LittleVideoListener videoListCallback;

    private int detailType;

    /**
     * Holds the time in ms of the last sendLoadedMessage. It starts at 0, so the first list is
     * never delayed.
     */
    long lastLoadTime = 0;

    private UrlInfo urlInfo;

    public VideoListLoader(Context context, int detailType, UrlInfo info) {
        activityRef = new WeakReference<>(context);
        videoListCallback = new VideoListCallback(this);
        this.detailType = detailType;
        urlInfo = info;
        // info must not be null, since its category name is read here.
        ListenerRegistry.getInstance().register(info.getCategoryName(), videoListCallback);
    }

    /**
     * The list must be an ArrayList, because the bundle stores a String ArrayList; what=1 makes
     * handleMsg parse it. The timestamp is taken after sending, and VideoListCallback's throttle
     * measures from it.
     */
    final void sendLoadedMessage(Message msg, List<String> videoList, boolean hasMore) {
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("video_list", (ArrayList<String>) videoList);
        bundle.putBoolean("has_more", hasMore);
        msg.setData(bundle);
        handler.sendMessage(msg);
        lastLoadTime = System.currentTimeMillis();
    }

    public void addDetailListener(ImageInfoCallback callback) {
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (callback != null && !detailListeners.contains(callback)) {
            detailListeners.add(callback);
        }
    }

    public void addLoadMoreListener(MediaListCallback callback) {
        if (callback != null && !loadMoreListeners.contains(callback)) {
            loadMoreListeners.add(callback);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        Bundle bundle = msg.getData();
        // has_more is read before the switch because both message kinds carry it; any other what
        // value is ignored.
        boolean hasMore = bundle.getBoolean("has_more");
        switch (msg.what) {
            case 1:
                parseVideoList(bundle.getStringArrayList("video_list"), detailType, hasMore, 1);
                break;
            case 2:
                for (MediaListCallback item : loadMoreListeners) {
                    item.onError(new Exception("load more error"), hasMore);
                }
                break;
        }
    }

    private void parseVideoList(List<String> videoStrList, int detailType, boolean hasMore, int action) {
        // An empty or missing list still reaches the listeners as onLoaded with null media, so
        // they can stop loading; the caches are left untouched.
        if (videoStrList == null || videoStrList.isEmpty()) {
            if (action == 1) {
                for (MediaListCallback item : loadMoreListeners) {
                    item.onLoaded(null, true, hasMore);
                }
            }
            return;
        }
        FeedList feedList = new FeedList();
        List<FeedItem> feedItemList = new ArrayList<>();
        // Items without usable raw_data are skipped instead of failing the batch, so the delivered
        // list can be shorter than the input.
        for (int i = 0; i < videoStrList.size(); i++) {
            UgcVideoModel model = new UgcVideoModel();
            try {
                Gson gson = new Gson();
                UgcVideo ugcVideo = null;
                LogPb logPb = null;
                try {
                    JSONObject json = new JSONObject(videoStrList.get(i));
                    if (json.has("raw_data")) {
                        JSONObject rawDataJson = json.optJSONObject("raw_data");
                        if (null == rawDataJson) {
                            // avoid crash if raw_data is a string
                            try {
                                rawDataJson = new JSONObject(json.optString("raw_data"));
                            } catch (Throwable throwable) {
                                /* mute */
                            }
                        }

                        if (null == rawDataJson) {
                            continue;
                        }

                        ugcVideo = gson.fromJson(rawDataJson.toString(), UgcVideo.class);
                    }
                    if (json.has("log_pb")) {
                        logPb = gson.fromJson(json.getString("log_pb"), LogPb.class);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                model.raw_data = ugcVideo;
                model.log_pb = logPb;
                if (model == null || model.raw_data == null)
                    continue;
                Media media = model.raw_data.transfer(null);
                // Unlike UgcFeedParser, each media gets this loader's UrlInfo as well as its
                // log_pb.
                media.setLogInfo(urlInfo);
                media.setLog_pb(model.log_pb);
                FeedItem feedItem = new FeedItem();
                feedItem.setType(3);
                feedItem.setObject(media);
                feedItemList.add(feedItem);
            } catch (Exception e) {
                Logger.d(TAG, "transStr2MediaList error");
                for (MediaListCallback item : loadMoreListeners) {
                    item.onError(new Exception("parse model error"), hasMore);
                }
                return;
            }
        }
        feedList.setFeedItems(feedItemList);
        // The feed list is stored before its media is cached, so the getMediaList call below reads
        // media for these same feed items.
        FeedCache.getInstance().updateFeedList(detailType, feedList, false);
        FeedCache.getInstance().cacheMedia(detailType, feedList.getFeedItems(), false);
        // handleMsg, the only caller, always passes action 1, so listeners are notified after
        // every successful parse.
        if (action == 1) {
            for (MediaListCallback item : loadMoreListeners) {
                item.onLoaded(CommentCache.getInstance().getMediaList(feedList.getFeedItems()), true, hasMore);
            }
        }
    }
}
