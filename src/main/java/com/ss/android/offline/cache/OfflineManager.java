/*
 * Tracks offline video downloads and the files they leave. Unfinished downloads live in the tasks
 * map, keyed by video id, each with a VideoDownloadController whose state the start, pause, stop
 * and bulk methods change; finished ones are looked up in TaskDatabase. Every video file and cover
 * is named by its video id, so delete, clean-up and isCached all find files by joining a directory
 * and an id. Methods that touch the map are synchronized on the manager. The map holds the stored
 * unfinished tasks only after init has run, which getDownloadTasks makes sure of.
 */
package com.ss.android.offline.cache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.module.offline.OfflineCacheService;
import com.ss.android.module.offline.OfflineVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Videos kept for watching offline. Each unfinished download has a controller (states: 1
 * downloading, 2 paused, 3 waiting, 4 stopped, 5 finished, 6 failed, 7 waiting for Wi-Fi);
 * finished ones are rows of TaskDatabase with their file in videoDir and cover in coverDir.
 */
public class OfflineManager implements OfflineCacheService {
    private static final OfflineManager INSTANCE = new OfflineManager();
    public static boolean hasStartedCache;

    public final String cachePath;
    public final String videoDir;
    public final String downloadPath;
    public final String coverDir;
    public final String imageDir;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Looked up from ModuleContainer once, when the single instance is built.
     */
    public final AppSettingsService settings = ModuleContainer.getService(AppSettingsService.class);

    /**
     * Insertion order is kept, so the bulk methods walk the tasks in the order they were added.
     */
    private final Map<String, VideoDownloadController> tasks = new LinkedHashMap<>();
    private AlertDialog dialog;
    private boolean initialized;

    /**
     * Result delivered on the main thread.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    private OfflineManager() {
        Context context = BaseApplication.getAppContext();
        // Prefers the app's external files directory and falls back to an "offline" folder in
        // external storage when the context or that directory is missing; either way cachePath is
        // that base plus "offline/".
        File base = context != null && context.getExternalFilesDir(null) != null
                ? context.getExternalFilesDir(null) : new File(Environment.getExternalStorageDirectory(), "offline");
        cachePath = new File(base, "offline").getPath() + "/";
        // a video is cachePath + videoId (the offline page measures a download there), its cover coverDir + videoId
        videoDir = cachePath;
        downloadPath = videoDir;
        coverDir = cachePath + "cover/";
        imageDir = coverDir;
        // mkdirs returns false without error when a directory already exists. coverDir lies inside
        // videoDir, so a listing of videoDir also sees the cover folder.
        new File(videoDir).mkdirs();
        new File(coverDir).mkdirs();
    }

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Where videos saved to the camera roll go.
     */
    public static String getCameraSaveDir() {
        // Resolves to the "Camera" folder under the public DCIM directory, with a trailing slash.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath() + "/";
    }

    /**
     * Loads the unfinished downloads once; they stay paused until started.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        for (OfflineVideoInfo info : TaskDatabase.getInstance().getUnfinishedTasks()) {
            VideoDownloadController controller = new VideoDownloadController(info);
            // A task stored as downloading (1) is loaded as paused (2) and every other stored
            // state is kept, so a task left waiting for Wi-Fi (7) stays 7 and resumeAll restarts
            // it.
            controller.state = info.state == 1 ? 2 : info.state;
            tasks.put(info.videoId, controller);
        }
    }

    public synchronized Map<String, VideoDownloadController> getTasks() {
        // Returns the live map, not a copy, so callers share it with the synchronized methods.
        return tasks;
    }

    public Map<String, VideoDownloadController> getDownloadTasks() {
        init();
        return getTasks();
    }

    public synchronized void startTask(OfflineVideoInfo info) {
        if (info == null) {
            return;
        }
        VideoDownloadController controller = tasks.get(info.videoId);
        if (controller == null) {
            // Only a new task gets a start time; starting an existing one, such as a paused one,
            // keeps its time and controller and only sets state 1.
            info.time = System.currentTimeMillis();
            controller = new VideoDownloadController(info);
            tasks.put(info.videoId, controller);
        }
        controller.setState(1);
    }

    public synchronized void pauseTask(String videoId) {
        VideoDownloadController controller = tasks.get(videoId);
        if (controller != null) {
            controller.setState(2);
        }
    }

    /**
     * Stops the download for good and removes its partial file.
     */
    public synchronized void stopTask(OfflineVideoInfo info) {
        // The controller is removed from the map first, so a second call for the same id finds
        // nothing; the database row and partial file are deleted only when a controller existed.
        VideoDownloadController controller = info == null ? null : tasks.remove(info.videoId);
        if (controller != null) {
            controller.setState(4);
            TaskDatabase.getInstance().deleteTask(info.videoId);
            new File(videoDir + info.videoId).delete();
        }
    }

    public synchronized void resumeAll() {
        for (VideoDownloadController controller : tasks.values()) {
            int state = controller.getState();
            // Paused, Wi-Fi-waiting and failed downloads all restart; waiting (3), stopped and
            // finished ones are left alone.
            if (state == 2 || state == 7 || state == 6) {
                controller.setState(1);
            }
        }
    }

    public synchronized void pauseAll() {
        for (VideoDownloadController controller : tasks.values()) {
            if (controller.getState() == 1) {
                // Running downloads move to 7, waiting for Wi-Fi, so resumeAll picks them up
                // again.
                controller.setState(7);
            }
        }
    }

    public synchronized void stopAll() {
        for (VideoDownloadController controller : tasks.values()) {
            // Running and Wi-Fi-waiting downloads become paused (2), which resumeAll restarts.
            if (controller.getState() == 1 || controller.getState() == 7) {
                controller.setState(2);
            }
        }
    }

    public synchronized void onTaskFinished(String videoId) {
        // A finished download leaves the map; after this it is found only through TaskDatabase.
        tasks.remove(videoId);
    }

    public synchronized void onTaskFailed(String videoId) {
        VideoDownloadController controller = tasks.get(videoId);
        if (controller != null) {
            // Records 6 on the controller's task object; setState is not called here.
            controller.task.state = 6;
        }
    }

    public synchronized void onTaskNoNetwork(String videoId) {
        VideoDownloadController controller = tasks.get(videoId);
        if (controller != null) {
            // Records 7 on the controller's task object; setState is not called here.
            controller.task.state = 7;
        }
    }

    public synchronized void setDownloadListener(String videoId, OfflineListener listener) {
        VideoDownloadController controller = tasks.get(videoId);
        if (controller != null) {
            // Does nothing for an id with no unfinished task, for example one that has already
            // finished.
            controller.setListener(listener);
        }
    }

    public void attachCallback(String videoId, OfflineListener listener) {
        setDownloadListener(videoId, listener);
    }

    /**
     * Deletes the video, its cover and its record. False when nothing was recorded for it.
     */
    public synchronized boolean deleteVideo(String videoId) {
        VideoDownloadController controller = tasks.remove(videoId);
        if (controller != null) {
            // A running download is cancelled before its files are removed.
            controller.cancel();
        }
        boolean deleted = TaskDatabase.getInstance().deleteTask(videoId);
        new File(videoDir + videoId).delete();
        new File(coverDir + videoId).delete();
        // True when a database row or a controller existed, and the files are deleted either way;
        // an id only in the map, with no row, still gives true.
        return deleted || controller != null;
    }

    /**
     * Copies a finished video to the camera roll and marks it as saved (is_save_camera).
     */
    public boolean saveToCamera(OfflineVideoInfo info) {
        File src = new File(videoDir + info.videoId);
        File dir = new File(getCameraSaveDir());
        // Fails when the source file is missing or the camera folder can neither be found nor
        // created.
        if (!src.exists() || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(src);
            // The copy is written as <videoId>.mp4 in the camera folder and replaces any file of
            // that name.
            OutputStream out = new FileOutputStream(new File(dir, info.videoId + ".mp4"));
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // Keys already in the stored JSON are kept and only is_save_camera is added or set. If
            // other is not valid JSON the method returns false, even though the copy has already
            // been written.
            JSONObject other = info.other != null ? new JSONObject(info.other) : new JSONObject();
            other.put("is_save_camera", true);
            info.other = other.toString();
            TaskDatabase.getInstance().updateTask(info);
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    /**
     * Lists the finished videos, fetching missing covers on the way.
     */
    public void queryCachedVideos(ResultCallback<List<OfflineVideoInfo>> callback) {
        new CoverPrefetchTask(this, "offline_cover_prefetch", callback).start();
    }

    public void cacheCover(String url, String videoId) {
        // Null or empty cover URLs are ignored.
        if (url != null && url.length() > 0) {
            new ImageCacheTask(this, "offline_cover", url, videoId).start();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already closed, so a new dialog can take
        // its place.
        dialog = null;
    }

    @Override
    public String getCacheDir() {
        return cachePath;
    }

    /**
     * Asks to cache the video, or to stop caching it when it is being downloaded.
     */
    @Override
    public void showDownloadDialog(Activity activity, OfflineVideoInfo videoInfo, OfflineActionCallback callback) {
        if (activity == null || activity.isFinishing() || videoInfo == null) {
            return;
        }
        // Only one dialog is kept: any earlier one is closed first.
        dismissDialog();
        boolean downloading;
        synchronized (this) {
            // The map is read under the manager's lock, but the dialog is built outside it.
            downloading = tasks.containsKey(videoInfo.videoId);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(videoInfo.title);
        if (downloading) {
            // For a video in the map the OK button stops its download; otherwise OK starts one.
            // The callback is passed to whichever click listener is chosen.
            builder.setPositiveButton(android.R.string.ok, new StopCacheClickListener(this, callback, videoInfo));
        } else {
            builder.setPositiveButton(android.R.string.ok, new StartCacheClickListener(this, callback, videoInfo.title, videoInfo));
        }
        // show returns the dialog, which is kept so dismissDialog can close it later.
        dialog = builder.setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Run at every start: removes the files (videos, partial downloads, covers) that no task owns any more.
     */
    @Override
    public synchronized void clearCache() {
        for (String dir : new String[]{videoDir, coverDir}) {
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File f : files) {
                    // A file is kept when its name is the video id of an unfinished task or of a
                    // database row, so a leftover file "123" with neither is deleted. isFile skips
                    // the "cover" folder inside videoDir.
                    if (f.isFile() && !tasks.containsKey(f.getName()) && !TaskDatabase.getInstance().hasTask(f.getName())) {
                        f.delete();
                    }
                }
            }
        }
    }

    @Override
    public boolean isCached(String videoId) {
        // Needs both the database row and the video file; a row whose file has been removed counts
        // as not cached.
        return TaskDatabase.getInstance().hasTask(videoId) && new File(videoDir + videoId).exists();
    }
}
