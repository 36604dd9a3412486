/*
 * Downloads one offline video on its own thread and reports every outcome as a what code to a
 * CallbackHandler bound to the main looper. The codes are 0 for progress, 1 for failure while the
 * network is up, 2 for finished, 3 for interrupted and 4 for no network. run sends a first
 * progress message, then fetchPlayUrl gets play info, picks a url by clarity and calls
 * downloadFrom. downloadFrom resumes with a Range request and hands the body to writeStream. A bad
 * HTTP status loops back into fetchPlayUrl, whose retryCount bounds the loop. cancelDownload sets
 * the cancelled flag that each stage reads and interrupts the thread so the write loop stops.
 */
package com.ss.android.offline.cache;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.common.utility.collection.CallbackHandler.MessageCallback;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.video.VideoClarityUtils;
import com.ss.android.module.video.VideoControllerProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 视频下载器，下载状态通知实现类，其他类监听该Handler的状态，通过主线程更新UI
 */
public class DownloadWorker extends Thread {
    /**
     * Set once in the constructor to videoDir + videoId; writeStream opens this path, while
     * downloadFrom measures the resume point from the same path rebuilt from videoDir.
     */
    private String filePath;
    /**
     * Kept across retries; fetchPlayUrl asks VideoPlayInfoFetcher only while it is null.
     */
    private com.ss.ttvideoengine.b.e playInfo;
    private OfflineVideoInfo task;

    /**
     * Byte position at the previous progress report, used as the base for the speed figure.
     */
    private long downloadedBytes;
    /**
     * Time in milliseconds of the previous progress report; it starts at 0.
     */
    private long lastUpdateTime;
    private CallbackHandler handler;
    /**
     * Set by cancelDownload and checked before connecting, before each url fetch and before
     * writing.
     */
    private boolean cancelled = false;
    /**
     * Counts fetchPlayUrl calls; the third call reports failure instead of fetching.
     */
    private int retryCount = 0;

    /**
     * filePath is still empty here, so the path is always videoDir + videoId. When videoDir is
     * null the constructor returns before playInfo is set.
     */
    public DownloadWorker(OfflineVideoInfo task, MessageCallback callback) {
        this.task = task;
        // Messages are delivered on the main thread, so the callback runs there and not on this
        // worker thread.
        this.handler = new CallbackHandler(Looper.getMainLooper(), callback);
        if (StringUtils.isEmpty(filePath)) {
            if (OfflineManager.getInstance().videoDir == null) {
                return;
            }
            this.filePath = OfflineManager.getInstance().videoDir + task.videoId;
        }
        // Play info may already be held by the video controller service; if this returns null,
        // fetchPlayUrl fetches it over the network.
        this.playInfo = (ModuleContainer.getService(VideoControllerProvider.class)).getVideoInfo(this.task.videoId);
    }

    @Override
    public void run() {
        try {
            // Progress and speed of -1 are sent before any url or byte is known.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("progress", -1);
            bundle.putInt("speed", -1);
            message.setData(bundle);
            message.what = 0;
            this.handler.sendMessage(message);
            fetchPlayUrl(this.task.videoId);
        } catch (Exception ex) {
            // An exception that escapes the fetch is reported as 4 when there is no network and as
            // 1 when there is.
            if (!LoginHelper.isNetworkAvailable()) {
                this.handler.sendEmptyMessage(4);
            } else {
                this.handler.sendEmptyMessage(1);
            }
        }

    }

    private void downloadFrom(String urlStr) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(com.alvabex.network.HttpClientHolder.local(urlStr));
            connection = (HttpURLConnection) url.openConnection();
            if (OfflineManager.getInstance().videoDir != null) {
                // The resume point is the current file length. With 1000 bytes on disk the request
                // asks for "bytes=1000-" and writing starts at offset 1000 when the server answers 206.
                long downloadIndex = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().videoDir + this.task.videoId);
                connection.setRequestProperty("Range", "bytes=" + downloadIndex + "-");
                connection.connect();
                if (cancelled) {
                    return;
                }
                int responseCode = connection.getResponseCode();
                // Any other status, such as 416 for a range past the end, drops this attempt and
                // goes back to fetchPlayUrl, which counts it as a retry.
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    connection.disconnect();
                    fetchPlayUrl(this.task.videoId);
                    return;
                }
                // A 200 means the server ignored the Range header and is sending the whole file,
                // so writing restarts at offset 0 over the old bytes.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    downloadIndex = 0L;
                }
                // The size is learned once, from Content-Length, and saved so that later progress
                // can be a percentage.
                if (this.task.size == 0L) {
                    Map map = connection.getHeaderFields();
                    List list = (List) map.get("Content-Length");
                    if (list != null && !list.isEmpty()) {
                        this.task.size = Long.parseLong((String) list.get(0));
                        saveOrUpdate(this.task);
                    }
                }
                // writeStream reports interruptions and errors itself; here only a complete write
                // is reported, as 2.
                boolean hasFinished = this.writeStream(connection.getInputStream(), downloadIndex);
                if (hasFinished) {
                    this.handler.sendEmptyMessage(2);
                }
            }
        } catch (Throwable throwable) {
            // After cancelDownload, errors from the torn-down connection count as an interruption,
            // not a failure.
            if (cancelled) {
                this.handler.sendEmptyMessage(3);
                return;
            }
            if (!LoginHelper.isNetworkAvailable()) {
                this.handler.sendEmptyMessage(4);
            } else {
                this.handler.sendEmptyMessage(1);
            }
            if (Logger.debug()) {
                Logger.d("DownloadWorker", throwable.toString());
            }
        } finally {
            // Runs on every path, including the early returns after a cancel or a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * Each call uses up one retry: run makes the first call, and each response other than 200 or
     * 206 makes another. So at most two downloads are tried before the third call reports 1 or 4.
     */
    public void fetchPlayUrl(String videoId) {
        if (!cancelled) {
            retryCount++;
            if (retryCount >= 3) {
                if (!LoginHelper.isNetworkAvailable()) {
                    this.handler.sendEmptyMessage(4);
                } else {
                    this.handler.sendEmptyMessage(1);
                }
                return;
            }
            VideoPlayInfoFetcher fetcher = null;
            // The fetcher exists only when play info was fetched in this call, so the interrupted
            // check below applies only then.
            if (this.playInfo == null) {
                fetcher = new VideoPlayInfoFetcher(0, videoId, 0L, (String) null, 1, 0L, false);
                playInfo = fetcher.fetchPlayInfo();
            }
            if (!cancelled) {
                String playUrl = null;
                // An interrupted fetch while the task is in state 2 or 7 is reported as an
                // interruption rather than an error.
                if (fetcher != null && fetcher.isInterrupted() && (this.task.state == 2 || this.task.state == 7)) {
                    this.handler.sendEmptyMessage(3);
                    return;
                } else if (this.playInfo == null || this.playInfo.a == null) {
                    if (!LoginHelper.isNetworkAvailable()) {
                        this.handler.sendEmptyMessage(4);
                    } else {
                        this.handler.sendEmptyMessage(1);
                    }
                    return;
                } else {
                    com.ss.ttvideoengine.b.d video = VideoClarityUtils.selectVideo(VideoClarityUtils.buildVideoMap(this.playInfo.a));
                    if (video == null) {
                        this.handler.sendEmptyMessage(LoginHelper.isNetworkAvailable() ? 1 : 4);
                        return;
                    } else {
                        // The values are written back and saved only when both are nonzero and
                        // differ from the task's stored width and height.
                        if (video.f != 0 && video.g != 0 && (video.f != this.task.width || video.g != this.task.height)) {
                            this.task.width = video.f;
                            this.task.height = video.g;
                            saveOrUpdate(this.task);
                        }

                        // falls back to lower clarities when the preferred one has no url
                        int clarity = JsonUtils.optInt(EventParamsBuilder.toJson(this.task.other), "clarity", 2);
                        // Clarity is 2 when the task's extra JSON has no clarity key. The cases
                        // have no breaks, so with clarity 0 and no url at level 0, levels 1 and
                        // then 2 are tried. A stored value outside 0 to 2 matches no case and ends
                        // in the error branch below.
                        switch (clarity) {
                            case 0:
                                if (VideoClarityUtils.getVideoByClarity(this.playInfo.a, 0) != null) {
                                    playUrl = VideoClarityUtils.getVideoByClarity(this.playInfo.a, 0).b_3;
                                    if (Logger.debug()) {
                                        Logger.d("DownloadWorker", "clarity isHD");
                                    }
                                }
                            case 1:
                                if (StringUtils.isEmpty(playUrl)) {
                                    if (VideoClarityUtils.getVideoByClarity(this.playInfo.a, 1) != null) {
                                        playUrl = VideoClarityUtils.getVideoByClarity(this.playInfo.a, 1).b_3;
                                        if (Logger.debug()) {
                                            Logger.d("DownloadWorker", "clarity isFLUENCY");
                                        }
                                    }
                                }
                            case 2:
                                if (StringUtils.isEmpty(playUrl)) {
                                    if (VideoClarityUtils.getVideoByClarity(this.playInfo.a, 2) != null) {
                                        playUrl = VideoClarityUtils.getVideoByClarity(this.playInfo.a, 2).b_3;
                                        if (Logger.debug()) {
                                            Logger.d("DownloadWorker", "clarity isFAST");
                                        }
                                    }

                                }
                        }
                    }
                    if (!StringUtils.isEmpty(playUrl)) {
                        // downloadFrom may call back into this method, so the depth of the
                        // recursion is bounded by retryCount.
                        downloadFrom(UrlUtils.normalize(playUrl));
                    } else {
                        if (!LoginHelper.isNetworkAvailable()) {
                            this.handler.sendEmptyMessage(4);
                        } else {
                            this.handler.sendEmptyMessage(1);
                        }
                        return;
                    }

                }
            }
        }
    }

    /**
     * Returns true only when the bytes written reach task.size; every other outcome has already
     * been reported through the handler before false is returned.
     */
    private boolean writeStream(InputStream in, long start) {
        if (!cancelled) {
            try {
                File file = new File(this.filePath);
                // Speed is measured from the resume point, so bytes already on disk do not count
                // as downloaded in this session.
                downloadedBytes = start;
                RandomAccessFile raf = null;

                try {
                    if (!file.exists()) {
                        FileUtils2.createNewFile(file);
                    }

                    raf = new RandomAccessFile(file, "rw");
                    // Seeking to start keeps the bytes before the resume point and overwrites from
                    // there.
                    raf.seek(start);
                    byte[] buffer = new byte[4096];

                    int len;
                    // The loop also stops when the thread is interrupted, which is how
                    // cancelDownload ends a transfer mid-stream.
                    while ((len = in.read(buffer)) > 0 && !this.isInterrupted()) {
                        raf.write(buffer, 0, len);
                        start += (long) len;

                        reportProgress(start);
                    }

                    // len < 0 means the stream reached its end. With no Content-Length, the final
                    // count becomes the size: reading 2,000,000 bytes sets size to 2,000,000, and
                    // the check below succeeds.
                    if (this.task.size == 0L && len < 0 && !this.isInterrupted()) {
                        this.task.size = start;
                        saveOrUpdate(this.task);
                    }

                    if (start == this.task.size) {
                        return true;
                    }

                    // A short transfer, for example one that stops at 600 of 1000 bytes, is
                    // reported as interrupted, and the next run resumes it through the Range
                    // request.
                    handler.sendEmptyMessage(3);
                } catch (SocketException ex) {
                    this.handler.sendEmptyMessage(4);
                } catch (IOException ex) {
                    // In state 2 or 7 the IO error is treated as part of stopping and reported as
                    // 3.
                    if ((task.state != 2) && (task.state != 7)) {
                        if (!LoginHelper.isNetworkAvailable()) {
                            this.handler.sendEmptyMessage(4);
                        } else {
                            this.handler.sendEmptyMessage(1);
                        }
                    } else {
                        this.handler.sendEmptyMessage(3);
                    }
                    ex.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reports at most once a second. Speed is the bytes since the last report divided by the
     * elapsed ms plus 1, then times 1000, with the integer division done first. For example,
     * 50,000 bytes in 999 ms gives 50,000 / 1000 = 50, then 50,000 bytes per second.
     */
    private void reportProgress(long start) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastUpdateTime >= 1000L) {
            int speed = (int) ((start - downloadedBytes) / (nowTime - lastUpdateTime + 1L) * 1000L);
            downloadedBytes = start;
            lastUpdateTime = nowTime;
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (task.size != 0L) {
                // 750 of 1000 bytes gives 75; start * 100 is computed as a long before the cast.
                int progress = (int) (start * 100L / task.size);
                bundle.putInt("progress", progress);
            } else {
                // With no known size, progress stays 0 while speed is still reported.
                bundle.putInt("progress", 0);
            }
            bundle.putInt("speed", speed);
            message.setData(bundle);
            message.what = 0;
            this.handler.sendMessage(message);
        }
    }


    /**
     * Updates the row when the videoId is already stored and inserts one otherwise; an insert row
     * id of -1 counts as failure. VideoDownloadController also uses it to save state and finish
     * time.
     */
    public static boolean saveOrUpdate(OfflineVideoInfo offlineVideoInfo) {
        TaskDatabase database = TaskDatabase.getInstance();
        boolean saved;
        if (database.hasTask(offlineVideoInfo.videoId)) {
            saved = database.updateTask(offlineVideoInfo);
        } else {
            long rowId = database.insertTask(offlineVideoInfo);
            saved = rowId != -1L;
        }

        return saved;
    }

    /**
     * The flag is set first so later stages and the catch in downloadFrom see the cancel. Then
     * message 3 is sent, then the interrupt breaks the write loop.
     */
    public void cancelDownload() {
        cancelled = true;
        this.handler.sendEmptyMessage(3);
        this.interrupt();
    }
}
