package com.ss.android.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of downloads, and the ad each download was started for. The ad data
 * ("adId##source##logExtra") is kept in SharedPreferences so that install events after a restart
 * can still be attributed. Listeners are called on the main thread.
 */
public class DownloadListenerManager {
    private static volatile DownloadListenerManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, CopyOnWriteArrayList<DownloadConfig>> listeners = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DownloadConfig> globalListeners = new CopyOnWriteArrayList<>();
    private final Set<Long> completed = new HashSet<>();

    private DownloadListenerManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadListenerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadListenerManager.class) {
                if (instance == null) {
                    instance = new DownloadListenerManager(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(DownloadInitializer.prefsName, Context.MODE_PRIVATE);
    }

    public void registerListener(long id, DownloadConfig listener) {
        if (id < 0 || listener == null) {
            return;
        }
        CopyOnWriteArrayList<DownloadConfig> list = listeners.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(id, list);
        }
        list.addIfAbsent(listener);
        listener.setDownloadId(id);
    }

    /**
     * Registers the listener for the download and records the ad it belongs to.
     */
    public void registerListener(long id, DownloadConfig listener, String adId, int source, String logExtra) {
        if (id < 0) {
            return;
        }
        registerListener(id, listener);
        if (adId != null) {
            prefs().edit().putString("download_ad_" + id,
                    adId + "##" + source + "##" + (logExtra == null ? "" : logExtra)).apply();
        }
    }

    public void addListener(long id, DownloadConfig listener, String adId, int source, String logExtra) {
        registerListener(id, listener, adId, source, logExtra);
    }

    public void registerDownloadListener(long id, DownloadConfig listener, String adId, int source, String logExtra) {
        registerListener(id, listener, adId, source, logExtra);
    }

    public void bindDownload(long id, DownloadConfig listener, String adId, int source, String logExtra) {
        registerListener(id, listener, adId, source, logExtra);
    }

    public void track(long id, DownloadConfig listener, String adId, int source, String logExtra) {
        registerListener(id, listener, adId, source, logExtra);
    }

    /**
     * Adds a listener that hears every download.
     */
    public void addListener(DownloadConfig listener) {
        if (listener != null) {
            globalListeners.addIfAbsent(listener);
        }
    }

    public void unregisterListener(long id, DownloadConfig listener) {
        CopyOnWriteArrayList<DownloadConfig> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(id);
            }
        }
    }

    public void removeListener(long id, DownloadConfig listener) {
        unregisterListener(id, listener);
    }

    public void unregisterDownloadListener(long id, DownloadConfig listener) {
        unregisterListener(id, listener);
    }

    /**
     * "adId##source##logExtra" of the download, or null when it was not started for an ad.
     */
    public String getAdExtra(long id) {
        return prefs().getString("download_ad_" + id, null);
    }

    /**
     * The app of the download is installed: its ad data is no longer needed.
     */
    public void onAppInstalled(Context context, long id) {
        prefs().edit().remove("download_ad_" + id).apply();
        synchronized (completed) {
            completed.remove(id);
        }
    }

    /**
     * Reports "download finished" to the host once per download.
     */
    public void onDownloadCompleted(long id) {
        synchronized (completed) {
            if (!completed.add(id)) {
                return;
            }
        }
        DownloadEventCallback callback = DownloadManager2.eventCallback;
        if (callback != null) {
            callback.onDownloadEvent(id, 1, 0);
        }
    }

    void dispatch(final DownloadInfo info) {
        final int type = notifierType(info.status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<DownloadConfig> list = listeners.get(info.id);
                if (list != null) {
                    for (DownloadConfig l : list) {
                        l.onDownloadStatusChanged(info, type, info.totalBytes, info.currentBytes, info.id);
                    }
                }
                for (DownloadConfig l : globalListeners) {
                    l.onDownloadStatusChanged(info, type, info.totalBytes, info.currentBytes, info.id);
                }
            }
        });
    }

    /**
     * What the listeners are told, as the download notifier's types: 1 active (pending or running),
     * 2 waiting (paused), 3 complete (successful or failed; the info's status tells which).
     */
    static int notifierType(int status) {
        switch (status) {
            case DownloadManager2.STATUS_PENDING:
            case DownloadManager2.STATUS_RUNNING:
                return 1;
            case DownloadManager2.STATUS_PAUSED:
                return 2;
            default:
                return 3;
        }
    }
}
