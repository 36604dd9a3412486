/*
 * A started, not bound, Android service that uploads user data queued in AppData: item actions as
 * one pipe-joined string (v2), item actions as a JSON batch (v3), and stored network requests.
 * Each start command launches a BatchSyncThread unless one is running, and the thread drains the
 * three queues in that order, each in passes keyed on an advancing time value. It deletes what was
 * sent successfully and then stops the service. The service methods, the static flushAndStop and
 * the thread's exit share syncThread and destroyed under the service's monitor. The static
 * reference is weak, so flushAndStop reaches a live instance without keeping it alive.
 */
package com.ss.android.newmedia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.account.SpipeData;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.ServiceCallbacks;
import com.ss.android.common.applog.AppLog;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.NetRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchActionService extends Service {

    private static final String TAG = "BatchActionService";
    /**
     * Set in onDestroy; both stopSyncThread and the thread's exit read it and then skip stopSelf.
     */
    boolean destroyed = false;

    /**
     * Weak, so the static field does not keep the service in memory; it reads null once the
     * service has been collected.
     */
    private static WeakReference<BatchActionService> instance = null;

    public static void flushAndStop() {
        // Does nothing when no instance was created or it has been collected.
        BatchActionService service = instance == null ? null : instance.get();
        if (service != null)
            service.stopSyncThread();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service runs only through start commands.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        // Android runs onCreate before any start command, so appData is set before a thread that
        // reads it can start, and flushAndStop can find this instance from now on.
        instance = new WeakReference<BatchActionService>(this);
        appData = AppData.getInstance();
        ServiceCallbacks.Callback dropBoxCallback = ServiceCallbacks.getCallback();
        if (dropBoxCallback != null)
            dropBoxCallback.onServiceCreate(this);
    }

    @Override
    public synchronized void onDestroy() {
        // Runs under the same monitor the thread takes at its end, so the thread either sees
        // syncThread already cleared and destroyed set, or finishes its exit block before this
        // runs.
        if (syncThread != null) {
            syncThread.cancel();
            syncThread = null;
        }
        destroyed = true;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        startSyncThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startSyncThread();
        // With START_NOT_STICKY, Android does not recreate the service after its process is killed
        // until a new start command arrives.
        return Service.START_NOT_STICKY;
    }

    AppData appData;

    private synchronized void startSyncThread() {
        Logger.i(TAG, "onService");
        // A start while a thread is still running starts no second thread.
        if (syncThread == null) {
            syncThread = new BatchSyncThread(this);
            syncThread.start();
        }
    }

    private synchronized void stopSyncThread() {
        if (syncThread != null) {
            // The thread's loops test isCanceled only at the head of each pass, so a send already
            // under way finishes before the thread stops.
            syncThread.cancel();
            syncThread = null;
        }

        // stopSelf is skipped once onDestroy has run.
        if (!destroyed) {
            stopSelf();
        }
    }

    BatchSyncThread syncThread;

    class BatchSyncThread extends JsonApiRequest {
        private Context context;

        public BatchSyncThread(Context context) {
            super("BatchSyncThread");
            // Only the application context is kept; it is used to reach AppLog for time sync.
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            Logger.i(TAG, "start batch_item_action");
            // The queues are drained one after another in this fixed order; after a cancel, each
            // later loop returns at its first check.
            syncActionsV2();
            syncActionsV3();
            syncNetRequests();
            synchronized (BatchActionService.this) {
                // syncThread is cleared only if it still points to this thread, so a thread
                // started after a cancel is not dropped. The service stops only when no other
                // thread has taken over and onDestroy has not run.
                if (syncThread == this)
                    syncThread = null;
                Logger.i(TAG, "stop batch_item_action");
                if (syncThread == null && !destroyed)
                    stopSelf();
            }
        }

        private void syncNetRequests() {
            long next_min_time = 0;
            long max_time;
            // Each pass sends one stored request and moves on to its timestamp. The loop ends when
            // a pass returns the time it was given (as happens when AppData has no request), on
            // cancel, or when the network is down, leaving the rest for a later start.
            while (true) {
                if (isCanceled())
                    break;

                if (context == null || !LoginHelper.isNetworkAvailable())
                    break;

                max_time = sendNetRequest(next_min_time);
                if (max_time == next_min_time)
                    break;
                else
                    next_min_time = max_time;
            }
        }

        private void syncActionsV2() {
            long next_min_time = 0;
            long max_time;
            // Same pass structure for v2 actions, without a network check here; sendActionUnit
            // checks it. A batch that fails still moves next_min_time forward, so it stays stored
            // but is not retried in this run.
            while (true) {
                if (isCanceled())
                    break;

                max_time = sendActionV2(next_min_time);
                if (max_time == next_min_time)
                    break;
                else
                    next_min_time = max_time;
            }
        }

        private void syncActionsV3() {
            long next_min_time = 0;
            long max_time;
            while (true) {
                if (isCanceled())
                    break;

                max_time = sendActionV3(next_min_time);
                if (max_time == next_min_time)
                    break;
                else
                    next_min_time = max_time;
            }
        }

        private long sendNetRequest(long after) {
            // appData is set in onCreate; if it is null there is nothing to send, and the given
            // time is returned.
            NetRequest netRequest = appData != null ? appData.getNextNetRequest(after) : null;
            long next_min_time;
            if (netRequest != null) {
                next_min_time = netRequest.timestamp;
                if (netRequest != null && !StringUtils.isEmpty(netRequest.url)) {
                    Logger.i(TAG, "开始发送请求:" + netRequest.toString());
                    boolean result = false;
                    // Method 1 posts params as form pairs; any other value sends a GET to the url
                    // alone, without the params.
                    if (netRequest.method == 1) {
                        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                        if (netRequest.params != null) {
                            try {
                                // Every key in the params JSON object becomes one form pair
                                // holding optString's value; a parse failure is logged, and the
                                // post goes ahead with the pairs added before it.
                                JSONObject jsonObject = new JSONObject(netRequest.params);
                                java.util.Iterator<String> iter = jsonObject.keys();
                                while (iter != null && iter.hasNext()) {
                                    String key = iter.next();
                                    String val = jsonObject.optString(key);
                                    pairs.add(new NameValuePair(key, val));
                                }
                            } catch (Exception ex) {
                                Logger.throwException(ex);
                            }
                        }
                        try {
                            String response = LoginHelper.executePost(1048576, netRequest.url, pairs);
                            result = isSuccessResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            String response = LoginHelper.executeGet(1048576, netRequest.url);
                            result = isSuccessResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 发送之后，处理发送结果。
                    if (result) {
                        appData.deleteNetRequest(netRequest);
                        Logger.i(TAG, "发送成功; " + netRequest.url);
                    } else {
                    	 // 将并记录重试次数，最多重试5次。
                        Logger.i(TAG, "发送失败; " + netRequest.url + ";已重试的次数:" + netRequest.retryCount);
                        // Example: a request stored with retryCount 4 fails, becomes 5 and is
                        // updated for a later pass; one stored with 5 becomes 6 and is deleted.
                        netRequest.retryCount++;
                        if (netRequest.retryCount > 5) {
                            appData.deleteNetRequest(netRequest);
                        } else
                            appData.updateNetRequest(netRequest);
                    }

                    // A request whose timestamp is not after the given time is reported through
                    // alertErrorInfo; if the timestamp equals it, the loop ends.
                    if (after >= next_min_time) {
                        Logger.alertErrorInfo("sendNetRequest : next_min_time >= max_time: " + after + " " + next_min_time);
                    }
                } else {
                    // A request with an empty url is deleted unsent, and its timestamp still moves
                    // the pass forward.
                    appData.deleteNetRequest(netRequest);
                    next_min_time = netRequest.timestamp;
                }
            } else {
                next_min_time = after;
            }
            return next_min_time;
        }

        private long sendActionV2(long after) {
            // Only entries with idInfo, a positive group id, a positive type and a positive itemId
            // are sent. itemId serves as the time that moves the pass forward and, divided by
            // 1000, as the seconds field.
            List<ItemIdentity> l = appData != null ? appData.getModelsList(after, 200) : null;
            long next_min_time;
            if (l != null && !l.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                next_min_time = 0;
                boolean is_first = true;
                Iterator iterator = l.iterator();

                while (iterator.hasNext()) {
                    ItemIdentity ii = (ItemIdentity) iterator.next();
                    if (ii.idInfo != null && ii.idInfo.mGroupId > 0L && ii.type > 0 && ii.itemId > 0L) {
                        // next_min_time ends as the largest itemId among the valid entries.
                        if (next_min_time < ii.itemId) {
                            next_min_time = ii.itemId;
                        }

                        String tname = SpipeData.getPlatformName(ii.type);
                        if (tname != null) {
                            // Example: itemId 5000 gives 5.
                            long itemId = ii.itemId / 1000L;
                            if (is_first) {
                                is_first = false;
                            } else {
                                sb.append("|");
                            }

                            // Each entry reads name-groupId-itemId-aggrType-seconds, and entries
                            // are joined by |, for example "n-10-20-0-5|m-11-21-0-6". An entry
                            // whose platform name is null is left out of the string but still
                            // raises next_min_time.
                            sb.append(tname);
                            sb.append("-").append(ii.idInfo.mGroupId).append("-").append(ii.idInfo.mItemId).append("-").append(ii.idInfo.mAggrType).append("-").append(itemId);
                        }
                    }
                }

                // When no valid entry is newer than after, the batch is neither sent nor deleted,
                // and the unchanged time ends the loop.
                if (after >= next_min_time) {
                    Logger.w(TAG, "sendActionV2 : next_min_time >= max_time: " + after + " " + next_min_time);
                    next_min_time = after;
                } else {
                    // On success every fetched entry is deleted, including those left out of the
                    // string.
                    if (sendActionUnit(sb.toString()) && appData != null) {
                        appData.deleteItemActionsV2(l);
                    }
                }
            } else {
                next_min_time = after;
            }
            return next_min_time;
        }

        /**
         * 从AppData读取一批动作，通过sendActionsV3发送，发送成功后从AppData中删除这些动作。
         */
        private long sendActionV3(long after) {
            List<ItemActionV3> actions = appData != null ? appData.getSecondaryModelsList(after, 200) : null;
            long next_min_time;
            if (actions != null && !actions.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                next_min_time = 0;

                for (ItemActionV3 action : actions) {
                    // Invalid actions are left out of the JSON but, as in v2, are deleted with the
                    // batch after a successful send.
                    if(action.isValid()) {
	                    if (next_min_time < action.itemId) {
	                        next_min_time = action.itemId;
	                    }
	                    long sec = action.itemId / 1000L;
	                    JSONObject json = new JSONObject();
	                    try {
	                        json.put("action", action.action);
	                        json.put("type", action.actionType);
	                        if (action.itemIdInfo != null) {
	                            json.put("id", action.itemIdInfo.mGroupId);
	                            json.put("item_id", action.itemIdInfo.mItemId);
	                            json.put("aggr_type", action.itemIdInfo.mAggrType);
	                        }
	                        json.put("timestamp", sec);
	                        if (action.isDislike()) { // 对文章的不喜欢有其他的json数据
	                            json.put("filter_words", action.filterWords);
	                        }
	                        if (action.hasValidType())
	                            json.put("extra", action.extra);
	                        jsonArray.put(json);
	                    } catch (JSONException ex) {
	                        Logger.e(TAG, "exception in sendActionV3 : " + ex.toString());
	                    }
                    }
                }

                if (after >= next_min_time) {
                    Logger.w(TAG, "sendActionV3 : next_min_time >= max_time: " + after + " " + next_min_time);
                    next_min_time = after;
                } else {
                    if (sendActionsV3(jsonArray) && appData != null) {
                        appData.deleteItemActionsV3(actions);
                    }
                }
            } else {
                next_min_time = after;
            }
            return next_min_time;
        }

        private boolean sendActionUnit(String actionUnit) {
            // Offline, or given an empty string, it returns false without sending. Otherwise it
            // makes up to two POST attempts: the first that returns decides through isSuccess2,
            // and an empty response gives false. An HttpResponseException, or two failures of any
            // other kind, return true, which makes sendActionV2 delete the batch.
            boolean success = false;
            if (context != null && LoginHelper.isNetworkAvailable()) {
                if (!StringUtils.isEmpty(actionUnit)) {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new NameValuePair("action_unit", actionUnit));
                    pairs.add(new NameValuePair("item_version", "2"));

                    for (int retryCount = 0; retryCount < 2; ++retryCount) {
                        try {
                            String response = LoginHelper.executePost(8192, SpipeData.batchItemActionUrl, pairs);
                            // A null or empty response leaves success false, and that result is
                            // returned without a second attempt.
                            if (response != null && response.length() != 0) {
                                JSONObject jsonObj = new JSONObject(response);
                                success = this.isSuccess2(jsonObj);
                            }
                            return success;
                        } catch (Throwable t) {
                            if (t instanceof HttpResponseException) {
                                return true;
                            }
                        }
                    }
                    // 重试用完后同样返回true
                    return true;
                }
            }

            return success;
        }

        private boolean sendActionsV3(JSONArray actions) {
            // Sends one gzip-compressed UTF-8 JSON POST of {"actions": [...]}, adding "time_sync"
            // only when AppLog has one, with no retry. Any throwable is logged and gives false,
            // which leaves the batch stored.
            boolean success = false;
            if (context != null && LoginHelper.isNetworkAvailable()) {
                if (actions != null && actions.length() > 0) {
                    JSONObject json = new JSONObject();

                    try {
                        json.put("actions", actions);
                        JSONObject timeSync = AppLog.getInstance(this.context).getTimeSync();
                        if (timeSync != null) {
                            json.put("time_sync", timeSync);
                        }

                        byte[] data = json.toString().getBytes("UTF-8");
                        String response = LoginHelper.postData(-1, ActionUrls.BATCH_ACTION_URL, data, NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                        if (response != null && response.length() != 0) {
                            JSONObject jsonObj = new JSONObject(response);
                            success = this.isSuccess2(jsonObj);
                        }
                    } catch (Throwable t) {
                        Logger.e(TAG, "throwable in doSendActionsV3 : " + t.toString());
                    }
                }
            }

            return success;
        }
    }
}
