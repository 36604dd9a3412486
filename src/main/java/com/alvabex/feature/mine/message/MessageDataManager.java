package com.alvabex.feature.mine.message;

import android.os.Handler;

import com.bytedance.article.common.network.NetworkUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.mine.NotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageDataManager {

    Handler handler;
    int commentCount;
    int notificationCount;
    private int scene;

    private final List<NotificationMessage> items;
    private SpipeData account;

    private long topCursor;
    private long bottomCursor;
    private volatile long lastLoadTime;
    private volatile boolean hasMore = true;

    private AtomicInteger topRequestSeq = new AtomicInteger(0);
    private AtomicInteger bottomRequestSeq = new AtomicInteger(0);

    public MessageDataManager(Handler handler, int scene) {
        this.handler = handler;
        this.scene = scene;
        account = SpipeData.getInstance();
        bottomCursor = 0;
        topCursor = 0;

        items = new ArrayList<>();
    }

    public List<NotificationMessage> getItems() {
        synchronized (items) {
            return items;
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadNewer() {
        MessageLoadRequest request = new MessageLoadRequest();
        request.loadTop = true;
        request.requestId = topRequestSeq.incrementAndGet();

        if (!NetworkUtils.isNetworkAvailable()) {
            request.errorCode = 15;
            onLoadResult(request);
            return;
        }

        long cursor = topCursor;
        LoadNewerTask task = new LoadNewerTask(this, request, cursor);
        task.start();
    }

    public void loadOlder() {
        synchronized (items) {
            if (items.isEmpty()) {
                loadNewer();
                return;
            }
        }

        MessageLoadRequest request = new MessageLoadRequest();
        request.loadTop = false;
        request.requestId = bottomRequestSeq.incrementAndGet();

        if (!hasMore()) {
            request.success = true;
            request.hasMore = false;
            onLoadResult(request);
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            request.errorCode = 15;
            onLoadResult(request);
            return;
        }

        long cursor = bottomCursor;
        LoadOlderTask task = new LoadOlderTask(this, request, cursor);
        task.start();
    }

    public boolean canAutoRefresh() {
        return hasMore && !items.isEmpty() && System.currentTimeMillis() - lastLoadTime > 1000;
    }

    static class MessageLoadRequest {
        boolean success;
        int errorCode;
        int requestId;
        boolean loadTop;
        List<NotificationMessage> items;
        long minCursor;
        long maxCursor;
        boolean hasMore;
    }

    void onLoadResult(MessageLoadRequest request) {
        // drop results of requests that have been superseded by a newer one
        if (request != null && (request.loadTop ?
                topRequestSeq.get() : bottomRequestSeq.get()) == request.requestId) {
            if (request.success && !CollectionUtils.isEmpty(request.items)) {
                if (request.loadTop) {
                    synchronized (items) {
                        items.addAll(0, request.items);
                    }
                    if (request.minCursor > 0) {
                        topCursor = Math.max(topCursor, request.minCursor);
                    }
                    if (request.maxCursor > 0 && bottomCursor <= 0) {
                        bottomCursor = request.maxCursor;
                    }

                    markItemsUnread(0);
                } else {
                    int itemCount;
                    synchronized (items) {
                        itemCount = items.size();
                        items.addAll(request.items);
                    }

                    if (request.maxCursor > 0) {
                        if (bottomCursor <= 0) {
                            bottomCursor = request.maxCursor;
                        } else {
                            bottomCursor = Math.min(bottomCursor, request.maxCursor);
                        }
                    }

                    markItemsUnread(itemCount);
                }
            }

            if (!request.loadTop) {
                lastLoadTime = request.success ? 0 : System.currentTimeMillis();
                if (request.success) {
                    hasMore = request.hasMore;
                }
            }

            handler.obtainMessage(request.success ? 10 : 11, request).sendToTarget();
        }
    }

    private void markItemsUnread(int offset) {
        int loadCount;
        if (scene == 1) {
            loadCount = commentCount + (SpipeData.getInstance().isLoggedIn() ? 0 : notificationCount);
        } else if (scene == 4) {
            loadCount = notificationCount;
        } else {
            return;
        }

        synchronized (items) {
            for (int i = offset; i < items.size() && i < loadCount; i++) {
                items.get(i).flagged = true;
            }
        }
    }

    MessageLoadRequest requestMessages(MessageLoadRequest request, long cursor) {
        UrlBuilder url = new UrlBuilder();

        url.setUrl(ApiUrls.MSG_LIST);
        if (scene == 4) {
            url.setUrl(ApiUrls.MSG_NOTIFICATIONS);
            url.addParam("from_home", 1);
        }
        if (scene == 1) {
            url.addParam("action_type", "comment");
        }

        int count = 10;
        url.addParam("count", count);
        url.addParam(request.loadTop ? "min_cursor" : "max_cursor", cursor);

        String strUrl = url.toString();

        String response = null;
        try {
            response = NetworkUtils.executeGet(204800, strUrl);
            if (Logger.debug()) {
                Logger.d("MessageDataManager", "query list response = " + response);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        JSONObject jsonObj = EventParamsBuilder.toJsonObject(response);
        if (!EventParamsBuilder.isEmptyObject(jsonObj)) {
            String message = jsonObj.optString("message");
            if ("success".equals(message)) {
                JSONObject dataObject = jsonObj.optJSONObject("data");
                if (!EventParamsBuilder.isEmptyObject(dataObject)) {
                    request.success = true;
                    request.minCursor = dataObject.optLong("min_cursor");
                    request.maxCursor = dataObject.optLong("max_cursor");
                    if (!request.loadTop) {
                        request.hasMore = JsonApiRequest.hasMore(dataObject, hasMore);
                    }

                    JSONArray dataArray = dataObject.optJSONArray("data");
                    if (!EventParamsBuilder.isEmptyArray(dataArray)) {
                        List<NotificationMessage> items = new ArrayList<>();
                        int len = dataArray.length();
                        for (int i=0; i<len; i++) {
                            NotificationMessage item = NotificationMessage.fromJson(dataArray.optJSONObject(i));
                            if (item != null) {
                                items.add(item);
                            }
                        }
                        request.items = items;
                    }
                }
            } else if ("error".equals(message)) {
                JSONObject errorData = jsonObj.optJSONObject("data");
                if (errorData != null && "session_expired".equals(errorData.optString("name"))) {
                    request.errorCode = 105;
                }
            }
        }
        return request;
    }

    public void requestUnreadCount() {
        if (!NetworkUtils.isNetworkAvailable()) {
            handler.obtainMessage(10000, null).sendToTarget();
            return;
        }

        UnreadCountTask task = new UnreadCountTask(this);
        task.start();
    }
}
