/*
 * Wraps one OfflineVideoInfo and turns integer states into actions. setState copies the state into
 * the task, saves it with DownloadWorker.saveOrUpdate, then dispatches. DownloadMessageHandler
 * calls setState with 5, 6 or 7 as worker messages arrive. start builds a fresh handler and
 * DownloadWorker each time, and pause, cancel and stop reach the worker through cancelDownload.
 * Listener calls are skipped when no listener is set.
 */
package com.ss.android.offline.cache;

import com.bytedance.common.utility.collection.CallbackHandler.MessageCallback;
import com.ss.android.module.offline.OfflineVideoInfo;

/**
 * 视频下载控制器,他根据缓存任务来创建视频下载器，
 * 同时负责下载过程中的各类事件处理,对上提供任务状态暂停、下载、结束的监听
 */
public class VideoDownloadController {

    public OfflineVideoInfo task;
    /**
     * Kept equal to task.state by setState.
     */
    public int state;
    MessageCallback mHandler;
    OfflineListener listener;
    DownloadWorker worker;

    public VideoDownloadController(OfflineVideoInfo task) {
        this.state = 0;
        this.task = task;
    }

    public void start() {
        mHandler = new DownloadMessageHandler(this);
        worker = new DownloadWorker(task, mHandler);
        worker.start();
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // With no worker yet there is nothing to cancel, so the listener is told directly.
        if (worker != null) {
            worker.cancelDownload();
        } else if (this.listener != null) {
            this.listener.onInterrupted();
        }
    }

    public void stop() {
        this.pause();
        if (this.listener != null) {
            this.listener.onStopped();
        }
    }

    public void notifyPaused() {
        if (this.listener != null) {
            this.listener.onPaused();
        }
    }

    /**
     * 任务完成，通知
     */
    public void finish() {
        // The finish time is saved before OfflineManager and the listener are notified.
        task.finishTime = System.currentTimeMillis();
        DownloadWorker.saveOrUpdate(task);
        OfflineManager.getInstance().onTaskFinished(task.videoId);
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    public void notifyError() {
        if (this.listener != null) {
            this.listener.onError(0);
        }
    }

    public void cancel() {
        if (this.listener != null) {
            this.listener.onInterrupted();
        }
        if (worker != null) {
            worker.cancelDownload();
        }
    }

    public int getState() {
        return state;
    }

    public void setListener(OfflineListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
        task.state = this.state;
        DownloadWorker.saveOrUpdate(task);
        // Case 7 has no break, so it runs cancel and then pause, and each of them reaches the
        // worker's cancelDownload.
        switch (state) {
            case 1:
                this.start();
                break;
            case 7:
                this.cancel();
            case 2:
                this.pause();
                break;
            case 3:
                this.notifyPaused();
                break;
            case 4:
                this.stop();
                break;
            case 5:
                this.finish();
                break;
            case 6:
                this.notifyError();
                break;
            default:
        }
    }
}
