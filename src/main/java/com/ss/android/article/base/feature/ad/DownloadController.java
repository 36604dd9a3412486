/*
 * Drives one ad's app download and reports its state to a DownloadStatusListener. The constructor
 * builds a tracker from the AdItem and calls onResume. onResume subscribes to MessageBus and
 * starts a background lookup of any existing download for the ad's URL, and the lookup result
 * seeds downloadInfo and is dispatched. handleAction first tries to open the app or its open URL;
 * otherwise it sends an action for the known download to DownloadManager2 or asks for storage
 * permission, whose callback runs startDownloadTask. Updates from the download listener and local
 * events are posted to a main-looper handler, and handleMsg passes them on only between onResume
 * and onPause.
 */
package com.ss.android.article.base.feature.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskCompat;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadManager2;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.util.DownloadUtils;

public class DownloadController implements WeakHandler.MessageCallback, DownloadConfig {
    private static final String TAG = DownloadController.class.getSimpleName();

    /**
     * Must be non-null from construction on, because the tracker builder and onResume both
     * dereference it.
     */
    private final AdItem request;
    /**
     * Bound to the main looper, so handleMsg and the listener calls it makes run on the main
     * thread whatever thread posts the message.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Set only through setDownloadId; onDownloadStatusChanged drops any update whose id differs
     * from it.
     */
    private long downloadId;
    /**
     * Latest known download, seeded by the lookup task and replaced by listener updates; null
     * means no download is known for this ad.
     */
    private DownloadInfo downloadInfo;
    final Context context;
    private int downloadMode;
    AdDownloadListener actionView;
    private DownloadStatusListener listener;
    /**
     * True between onResume and onPause, and gates both handleMsg and syncDownloadStatus.
     */
    private boolean started;
    /**
     * At most one lookup is kept, because each new one cancels the previous unfinished task first.
     */
    private QueryDownloadInfoTask queryTask;

    public DownloadController(Context context, AdItem request, int downloadMode,
                              DownloadStatusListener listener) {
        this.context = context;
        this.request = request;
        this.downloadMode = downloadMode;
        this.listener = listener;
        this.actionView = new AdDownloadTracker.Builder(context)
                .setAdId(this.request.getId())
                .setLogExtra(this.request.getLogExtra())
                .setUrls(this.request.getClickTrackUrls())
                .setSource(this.request.getAppName())
                .setExtra(this.request.getExtraJson())
                .setType(downloadMode)
                .build();
        // Starts the lookup right away, so a new controller reports the current state without
        // waiting for its owner to call onResume.
        onResume();
    }

    public long getId () {
        return request == null ? 0 : request.getId();
    }

    /**
     * Action 1 reports a tracker click and restarts the flow only when the known download has
     * status 8; action 2 always enters the download flow; other values do nothing. Both are
     * skipped when the app or its open URL could be opened instead.
     */
    public void handleAction(int action) {
        if (context == null || request == null) {
            return;
        }
        if (tryOpenInstalledApp()) {
            return;
        }
        final boolean isDownloadPaused = downloadInfo != null && downloadInfo.status == 8;
        switch (action) {
            case 1:
                if (actionView != null) {
                    actionView.onClick(1L);
                }
                if (isDownloadPaused) {
                    startDownloadFlow();
                }
                break;
            case 2:
                startDownloadFlow();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when openUrlWithParams succeeds. With an empty open URL, that call uses a
     * null URL after the installed-app attempt fails and is reported as onOpen; with a non-empty
     * open URL it uses that URL and is reported as onOpened.
     */
    private boolean tryOpenInstalledApp() {
        if (request == null) {
            return false;
        }
        final String openUrl = request.getOpenUrl();
        if (StringUtils.isEmpty(openUrl)) {
            //                    调用外链接
            if (!DownloadUtils.openInstalledApp(context, request.getPackageName(), request.getPackageName())) {
                if (DownloadUtils.openUrlWithParams(context, null, request.getAppName(), request.getLogExtra(), request.getId())) {
                    if (actionView != null) {
                        actionView.onOpen();
                    }
                    return true;
                }
                return false;
            }
        } else {
            if (DownloadUtils.openUrlWithParams(context, openUrl, request.getAppName(), request.getLogExtra(), request.getId())) {
                if (actionView != null) {
                    actionView.onOpened();
                }
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * With pre-download enabled, a known download can be driven through DownloadManager2;
     * otherwise every start goes through the permission step to startDownloadTask.
     */
    private void startDownloadFlow() {
        if (AppData.getInstance().isPreDownloadEnabled()) {
            downloadWithManager();
        } else {
            requestStoragePermission();
        }
    }

    private void downloadWithManager() {
        // No known download, or an openInstalledApp call that returns true, leads to a fresh start
        // through the permission step.
        if (downloadInfo == null || DownloadUtils.openInstalledApp(context, request.getPackageName(), request.getAppName())) {
            requestStoragePermission();
        } else {
            // updateDownloadStatus then reads the same status to record timing and tracker events,
            // and the listener is re-registered for this id only when a tracker exists.
            DownloadManager2.sendDownloadAction(context, downloadInfo.status, downloadInfo.id, request.getAppName(), downloadMode);
            updateDownloadStatus();
            if (downloadInfo != null && downloadInfo.id >= 0) {
                if (actionView != null) {
                    DownloadListenerManager.getInstance(context)
                            .registerListener(downloadInfo.id, this, String.valueOf(request.getId()), downloadMode, request.getLogExtra());
                }
            }
        }
    }

    private void requestStoragePermission() {
        // From API 23 the write permission is requested at runtime on the top activity, and
        // DownloadPermissionCallback runs startDownloadTask on grant; older versions start at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.getInstance()
                    .requestPermissions(ActivityStack.getTopActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new DownloadPermissionCallback(this));
        } else {
            startDownloadTask();
        }
    }

    /**
     * Precondition: downloadInfo is non-null, as it is in its only caller. Negative ids are
     * ignored, and a download with zero bytes received is rewritten to status 16 so it is tracked
     * as a new start.
     */
    private void updateDownloadStatus() {
        if (downloadInfo.id < 0) {
            return;
        }
        if (downloadInfo.currentBytes == 0) {
            downloadInfo.status = 16;
        }

        if(request != null){
            AppDownloadInfoManager.DownloadInfo insideInfo = AppDownloadInfoManager.getDownloadInfoByAdId(request.getId());
            switch (downloadInfo.status) {
                case 16:
                    if (actionView != null && downloadInfo != null && downloadInfo.status == 16) {
                        actionView.onClick(2L);
                        actionView.onStart();
                    }
                    break;
                case 1:
                case 2:
                    if (insideInfo != null) {
                        // Adds the time since the last start to the spent total and restarts the
                        // clock; for example spendTime 200, startTime 1000 and now 5000 give
                        // spendTime 4200 and startTime 5000.
                        insideInfo.spendTime = insideInfo.spendTime + (System.currentTimeMillis() - insideInfo.startTime);
                        insideInfo.startTime = System.currentTimeMillis();
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(insideInfo, false);
                    }
                    if (actionView != null) {
                        actionView.onPause();
                    }
                    break;
                case 8:
                    if (actionView != null && insideInfo != null) {
                        // Passes true rather than false here, and only when a tracker exists.
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(insideInfo, true);
                    }
                    break;
                case 4:
                    if (insideInfo != null) {
                        // Restarts the clock without adding to spendTime.
                        insideInfo.startTime = System.currentTimeMillis();
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(insideInfo, false);
                    }
                    if (actionView != null) {
                        actionView.onContinue();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Package-private so DownloadPermissionCallback can call it. Both branches enqueue with
     * DownloadHelper defaults and report onAppDownload. A non-negative id saves a new timing
     * record for the ad, and a negative id ends in onDownloadFailed. The local downloadId shadows
     * the field, which changes only through setDownloadId.
     */
    final void startDownloadTask() {
        if (AppData.getInstance().isPreDownloadEnabled()) {
            long downloadId = DownloadHelper.downloadWithDefaults(request.getDownloadUrl(), request.getAppName(), context);
            if (actionView != null) {
                actionView.onAppDownload(request.getDownloadUrl());
            }
            if (downloadId >= 0) {
                AppDownloadInfoManager.DownloadInfo insideInfo = new AppDownloadInfoManager.DownloadInfo(request.getId(), System.currentTimeMillis(), 0);

                AppDownloadInfoManager.saveOrRemoveDownloadInfo(insideInfo, false);

                // Only the pre-download branch registers for listener updates and tells the UI at
                // once.
                DownloadListenerManager.getInstance(context)
                        .registerListener(downloadId, this, String.valueOf(request.getId()), downloadMode, request.getLogExtra());
                if (actionView != null) {
                    actionView.onClick(2L);
                    actionView.onStart();
                }
                DownloadInfo downloadEntity = new DownloadInfo();
                // Status -1 in a type 2 message makes handleMsg call onProgress with 0 percent.
                downloadEntity.status = -1;
                postDownloadMessage(downloadEntity, 0, -1, 2);
                // Carries this controller's hash, so other controllers for the same ad requery
                // while this one ignores its own event.
                MessageBus.post(new DownloadSyncEvent(hashCode(), this.request.getId()));
            } else if (downloadId < 0) {
                onDownloadFailed();
            }
        } else {
            long downloadId = DownloadHelper.downloadWithDefaults(request.getDownloadUrl(), request.getAppName(), context);
            if (actionView != null) {
                actionView.onAppDownload(request.getDownloadUrl());
            }
            if (downloadId >= 0) {
                AppDownloadInfoManager.DownloadInfo insideInfo = new AppDownloadInfoManager.DownloadInfo(request.getId(), System.currentTimeMillis(), 0);

                AppDownloadInfoManager.saveOrRemoveDownloadInfo(insideInfo, false);
            } else {
                onDownloadFailed();
            }
        }
    }

    @Override
    public void setDownloadId(long id) {
        this.downloadId = id;
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo, int status, long id, long extra1, long extra2) {
        // A null info, or an update for another download, is dropped.
        if (downloadInfo == null || downloadInfo.id != downloadId) {
            return;
        }

        // Nothing is stored or posted when there is no listener.
        if (listener != null) {
            this.downloadInfo = downloadInfo;

            double progress = 0;

            try {
                // Example: 512 of 2048 bytes gives 0.25, so percent is 25. A zero totalBytes
                // leaves progress at 0. A negative total turns a positive byte
                // count into a negative percent, which the clamp below raises to 0.
                progress = downloadInfo.totalBytes == 0 ? 0 : (double) downloadInfo.currentBytes / downloadInfo.totalBytes;
            } catch (Exception e) {
                e.printStackTrace();
            }
            int percent = (int) (progress * 100);

            percent = percent < 0 ? 0 : percent;

            // Posted rather than called directly, so the listener runs on the main thread and only
            // while started.
            postDownloadMessage(downloadInfo, percent, status, 1);

            Logger.d(TAG, "downloadInfoChange() percent = " + percent + "\tid = " + downloadInfo.id + "\tfilename = " + downloadInfo
                    .fileName + "\tstatus = " + downloadInfo.status + "\tcurrentBytes = " + downloadInfo.currentBytes + "\ttotalBytes = " + downloadInfo.totalBytes);
        }
    }

    private void onDownloadFailed(){
        // A type 2 message with status 3 and a status 16 entity makes handleMsg call onPending.
        DownloadInfo downloadEntity = new DownloadInfo();
        downloadEntity.status = 16;
        postDownloadMessage(downloadEntity, 0, 3, 2);
        if (actionView != null) {
            actionView.onDownloadFailed();
        }
    }

    // type 1: change reported by the download listener; type 2: local state change
    private void postDownloadMessage(DownloadInfo downloadEntity, int percent, int status, int type) {
        // Message.obtain takes a pooled message; what holds the type, arg1 the status and arg2 the
        // percent, as handleMsg reads them.
        Message msg = Message.obtain();
        msg.what = type;
        msg.arg1 = status;
        msg.arg2 = percent;
        msg.obj = downloadEntity;
        handler.sendMessage(msg);
    }


    public void onResume() {
        // Set before the lookup so its result and later messages are delivered.
        started = true;
        MessageBus.register(this);
        // A cancelled lookup returns early in onPostExecute, so an older result cannot overwrite a
        // newer one.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        queryTask = new QueryDownloadInfoTask();
        // Runs on the parallel executor with the URL and app name that doInBackground checks.
        AsyncTaskCompat.executeParallel(queryTask, new String[]{request.getDownloadUrl(), request.getAppName()});
    }

    /**
     * After this, handleMsg drops all messages and pending ones are removed. The download listener
     * is unregistered only when pre-download is enabled, using downloadInfo's id when known and
     * the last download id otherwise.
     */
    public void onPause() {
        started = false;
        MessageBus.unregister(this);

        if (AppData.getInstance().isPreDownloadEnabled()) {
            DownloadListenerManager.getInstance(context).unregisterListener(downloadInfo != null ? downloadInfo.id : downloadId, this);
        }
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive after onPause, or when there is no listener, are dropped.
        if (msg == null || !started) {
            return;
        }
        if (listener == null) {
            return;
        }
        int status = msg.arg1;
        int percent = msg.arg2;
        if (msg.obj instanceof DownloadInfo) {
            DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
            // For type 1, status 1 maps to onProgress and status 2 to onDownloading; type 2 maps
            // them the other way round. Status 3 is resolved by the entity's own status.
            switch (msg.what) {
                case 1:
                    switch (status) {
                        case 1:
                            listener.onProgress(downloadInfo, percent);
                            break;
                        case 2:
                            listener.onDownloading(downloadInfo, percent);
                            break;
                        case 3:
                            // Status 16 gives onPending, 32 gives onFinished, and 8 gives
                            // onFinished only if the app is installed, otherwise onPaused; other
                            // values send nothing.
                            if (downloadInfo.status == 16) {
                                listener.onPending(downloadInfo);
                            } else if (downloadInfo.status == 32) {
                                listener.onFinished(downloadInfo);
                            } else if (downloadInfo.status == 8) {
                                final boolean appInstalled = AppInstallUtils.isAppInstalled(context, request.getAppName());
                                if (appInstalled) {
                                    listener.onFinished(downloadInfo);
                                } else {
                                    listener.onPaused(downloadInfo);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (status) {
                        case -1:
                            listener.onProgress(downloadInfo, 0);
                            break;
                        case 1:
                            listener.onDownloading(downloadInfo, percent);
                            break;
                        case 2:
                            listener.onProgress(downloadInfo, percent);
                            break;
                        case 3:
                            // Only status 16 is reported here, which is the status
                            // onDownloadFailed posts.
                            if (downloadInfo.status == 16) {
                                listener.onPending(downloadInfo);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a stored or looked-up download onto one listener call; a null download gives onEmpty.
     */
    private void dispatchStatus(DownloadInfo downloadInfo) {
        if (listener == null) {
            return;
        }

        if (downloadInfo == null) {
            listener.onEmpty();
            return;
        }

        // Keeps most zero totals away from the division below; with status 8 and both counts 0,
        // the division gives NaN and the cast yields percent 0.
        if (downloadInfo.totalBytes <= 0 && downloadInfo.status != 8) {
            listener.onPending(downloadInfo);
            return;
        }

        double progress = 0;
        try {
            // Floating-point division does not throw here; for example 300 of 1200 bytes gives
            // 0.25 and percent 25, and a negative result is raised to 0 below.
            progress = (double) downloadInfo.currentBytes / downloadInfo.totalBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int percent = (int) (progress * 100);
        percent = percent < 0 ? 0 : percent;

        // Status 16 gives onPending, 1 and 2 give onProgress, 4 gives onDownloading, and 8 gives
        // onFinished or onPaused depending on install state; other statuses send nothing.
        switch (downloadInfo.status) {
            case 16:
                listener.onPending(downloadInfo);
                break;
            case 1:
            case 2:
                listener.onProgress(downloadInfo, percent);
                break;
            case 8:
                final boolean appInstalled = AppInstallUtils.isAppInstalled(context, request.getAppName());
                if (appInstalled) {
                    listener.onFinished(downloadInfo);
                } else {
                    listener.onPaused(downloadInfo);
                }
                break;
            case 4:
                listener.onDownloading(downloadInfo, percent);
                break;
            default:
                break;
        }
    }

    @Subscriber
    public void syncDownloadStatus(DownloadSyncEvent event) {
        // Requeries only while started, for the same ad, from another controller (a different
        // hash) and with pre-download enabled. For example, when controller A starts a download,
        // controller B for that ad refreshes, and A skips its own event.
        if (started && event != null && event.adId == request.getId() && event.senderHash != hashCode() && AppData.getInstance().isPreDownloadEnabled()) {
            if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                queryTask.cancel(true);
            }
            queryTask = new QueryDownloadInfoTask();
            AsyncTaskCompat.executeParallel(queryTask, new String[]{request.getDownloadUrl(), request.getAppName()});
        }
    }

    /**
     * Posted by startDownloadTask; senderHash is the poster's hashCode and adId is its ad.
     */
    private static class DownloadSyncEvent {
        private int senderHash;
        private long adId;

        private DownloadSyncEvent(int senderHash, long adId) {
            this.senderHash = senderHash;
            this.adId = adId;
        }
    }

    /**
     * Finds an existing download for the ad's URL off the main thread and reconciles it with
     * downloadInfo on the main thread.
     */
    private class QueryDownloadInfoTask extends AsyncTask<String, Void, DownloadInfo> {
        @Override
        protected DownloadInfo doInBackground(String... params) {
            Logger.d(TAG, "QueryDownloadInfoTask RUN doInBackground");

            // With the two values that onResume and syncDownloadStatus pass, the lookup runs only
            // when both the URL and the app name are non-empty; it searches by URL alone.
            if (params != null && (params.length < 2 || !TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) && context != null) {
                final String urlStr = params[0];
                return DownloadManager2.getInstance(context).findDownloadInfo(urlStr);
            }

            return null;
        }

        @Override
        protected void onPostExecute(DownloadInfo result) {
            Logger.d(TAG, "onPostExecute result = null is " + Boolean.toString(result == null));
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            // This result decides between the branches below and, in the last case, between
            // onReady and onEmpty.
            boolean isInstalled = DownloadUtils.openInstalledApp(context, request.getPackageName(), request.getAppName());

            // The first branch needs pre-download enabled, a result with an id above -1,
            // openInstalledApp false, and the task either untracked by DownloadManager2 or the app
            // installed.
            try {
                //应用内下载
                if (AppData.getInstance().isPreDownloadEnabled() && result != null && result.id > -1 && !isInstalled
                        && (!DownloadManager2.getInstance(context).isTaskTracked(result)
                        || AppInstallUtils.isAppInstalled(context, request.getAppName()))) {
                    // The result replaces downloadInfo and gets a registered listener, unless the
                    // current downloadInfo has status 16; in that case downloadInfo is cleared and
                    // the result is only dispatched.
                    if (downloadInfo == null || downloadInfo.status != 16) {
                        downloadInfo = result;
                        Logger.d(TAG, "registerDownloadListener  in onPost");
                        DownloadListenerManager.getInstance(context).registerListener(downloadInfo.id, DownloadController.this,
                                String.valueOf(request.getId()), downloadMode, request.getLogExtra());
                        dispatchStatus(result);
                    } else {
                        downloadInfo = null;
                        dispatchStatus(result);
                    }
                } else {
                    // With the app installed and no usable result, downloadInfo is reused, or one
                    // is built with status 8 and the ad id, and dispatchStatus reports it through
                    // its status 8 case.
                    if (AppInstallUtils.isAppInstalled(context, request.getAppName())) {
                        if (downloadInfo != null) {
                            dispatchStatus(downloadInfo);
                        } else {
                            downloadInfo = new DownloadInfo();
                            downloadInfo.status = 8;
                            downloadInfo.id = request.getId();
                            dispatchStatus(downloadInfo);
                        }
                    } else {
                        // Otherwise the listener gets onReady when openInstalledApp returned true
                        // and onEmpty when it did not, and downloadInfo is forgotten.
                        if (listener != null) {
                            if(isInstalled){
                                listener.onReady(result);
                            }else{
                                listener.onEmpty();
                            }
                        }
                        downloadInfo = null;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

    }

}
