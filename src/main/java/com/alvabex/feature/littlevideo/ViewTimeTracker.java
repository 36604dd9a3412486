/*
 * Process-wide singleton: isTimeValid compares the current time against lastTime, a millisecond
 * timestamp persisted in AppSettings by setLastTime. The first check after creation, or after the
 * app goes to background, uses the background interval setting; later checks use the regular one.
 * reset, called by LifecycleResetListener on background, restores that first-check behaviour.
 */
package com.alvabex.feature.littlevideo;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.ActivityStack;

/**
 * 记录时间，并判断当前是否仍在自动刷新间隔之内
 */
public class ViewTimeTracker {
    private static volatile ViewTimeTracker instance;

    public long lastTime;
    public boolean configLoaded;
    public boolean timeoutEnabled;
    /**
     * Field initializers run before the constructor body, so init registers a non-null listener.
     */
    private ActivityStack.ForegroundListener lifecycleListener = new LifecycleResetListener(this);

    public static ViewTimeTracker getInstance() {
        if (instance == null) {
            synchronized (ViewTimeTracker.class) {
                if (instance == null) {
                    instance = new ViewTimeTracker();
                }
            }
        }
        return instance;
    }

    private ViewTimeTracker() {
        init();
    }

    private void init() {
        lastTime = AppSettings.getInstance().littleVideoAutoRefreshTime.getValue();
        configLoaded = false;
        timeoutEnabled = true;

        ActivityStack.addListener(lifecycleListener);
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
        AppSettings.getInstance().littleVideoAutoRefreshTime.setValue(lastTime);
    }

    public boolean isTimeValid() {
        if (!timeoutEnabled) {
            return true;
        }

        long timeoutInterval;

        // Example: a background setting of 0 with a regular setting of 1800 gives 1800 seconds; if
        // both are 0, the interval becomes 3600.
        if (!configLoaded) {
            timeoutInterval = AppSettings.getInstance().shortVideoAutorefreshIntervalBackground.getValue();
            if (timeoutInterval == 0) {
                timeoutInterval = AppSettings.getInstance().shortVideoAutorefreshInterval.getValue();
            }
            configLoaded = true;
        } else {
            timeoutInterval = AppSettings.getInstance().shortVideoAutorefreshInterval.getValue();
        }

        //timeoutInterval can never be set to zero
        if (timeoutInterval == 0) {
            timeoutInterval = 60 * 60;
        }
        long utc = System.currentTimeMillis();
        long interval = utc - lastTime;
        // Settings are in seconds and lastTime in milliseconds: a lastTime ten minutes ago gives
        // 600000 < 3600000, which is true with the default.
        return interval < timeoutInterval * 1000;
    }

    void reset() {
        configLoaded = false;
        timeoutEnabled = true;
    }
}
