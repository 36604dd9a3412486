/*
 * Reports cold and hot launch timings and holds back tasks until startup is marked done.
 * reportStartup takes a SparseArrayCompat of StartupTimer samples keyed by numeric ids. It picks a
 * boot type from the 10001 sample and the launch history, sends each phase duration through
 * MonitorReporter, and ends with one launch_stat event carrying all phases and their total.
 * runAfterStart and markStarted share the class lock, the startupReady flag and a
 * DelayedTaskQueue: tasks queued before markStarted are flushed once by it, and later tasks are
 * posted to the main handler.
 */
package com.bytedance.article.common.monitor;

import android.content.Intent;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DelayedTaskQueue;
import com.ss.android.newmedia.AppData;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 冷启动监控。
 */
public class AppLaunchMonitor {

    @SuppressWarnings("unused")
    private static final AtomicInteger sequence = new AtomicInteger(1);

    private static volatile boolean startupReady = false;
    private static DelayedTaskQueue taskQueue = new DelayedTaskQueue();
    private static Boolean enabledCache;

    /**
     * Computed on the first call from ProcessUtils.isMainProcess for the application instance;
     * later calls return the cached Boolean.
     */
    public static boolean isEnabled() {
        if (enabledCache == null) {
            enabledCache = ProcessUtils.isMainProcess(BaseApplication.getInstance());
        }
        return enabledCache;
    }

    @SuppressWarnings("unused")
    public static void onForeground() {
    }

    @SuppressWarnings("unused")
    public static void onBackground() {
    }

    @SuppressWarnings("unchecked")
    public static void reportStartup(Object samples, Intent monitorIntent) {
        // Input that is not a SparseArrayCompat is ignored, and an empty array is dropped before
        // any metric is built.
        if (samples instanceof SparseArrayCompat) {
            final SparseArrayCompat<StartupTimer.StartupSample> value = (SparseArrayCompat<StartupTimer.StartupSample>) samples;
            // When StartupTimer.ignoreReport is set, the else branch sends nothing and clears the
            // flag, so a single report is skipped each time the flag is set.
            if (!StartupTimer.ignoreReport) {
                if (value == null || value.size() <= 0) return;
                try {
                    // initial
                    JSONObject metrics = null;
                    String monitorType = null;
                    // A cold boot is one whose 10001 sample exists with a positive duration; any
                    // other launch counts as a hot boot.
                    boolean appColdBoot = value.get(10001) != null &&
                            value.get(10001).duration > 0;
                    boolean newUser = false;
                    if (appColdBoot) {
                        // The user counts as new when the stored launch count is zero or less;
                        // below Lollipop, AppData.isFirstLaunch can also mark the user new.
                        newUser = AppData.getLaunchCount(BaseApplication.getAppContext()) <= 0;
                        if (!newUser && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (AppData.isFirstLaunch()) {
                                newUser = true;
                            }
                        }

                        monitorType = newUser ? "app_cold_boot_newuser" : "app_cold_boot";
                    } else {
                        monitorType = "app_hot_boot";
                    }
                    metrics = new JSONObject();

                    // sum up
                    StartupTimer.StartupSample startupTimeSample = value.get(10000);
                    long duration = -1;
                    long total = 0L;
                    long adTime = 0L;
                    long logoTime = 0L;
                    boolean hasAd = false;
                    // Nothing is reported unless the 10000 sample exists with a duration of at
                    // most 30000. That duration only serves as this gate and in the debug log and
                    // is never added to total.
                    if (startupTimeSample != null && startupTimeSample.duration <= 30000L) {
                        duration = startupTimeSample.duration;
                        StartupTimer.StartupSample appSample = value.get(10001);
                        if (appSample != null) {
                            metrics.put("application_init", appSample.duration);

                            MonitorReporter.reportVideoMetric(monitorType, "application_init", appSample.duration);

                            // total sums only application_init, splash and main_init; the ad,
                            // splash_init and logo durations are reported but not added.
                            total += appSample.duration;
                        }

                        StartupTimer.StartupSample splashSample = value.get(10002);
                        if (splashSample != null) {
                            adTime = splashSample.duration;
                            metrics.put("splash", splashSample.duration);

                            MonitorReporter.reportVideoMetric(monitorType, "app_startup_splash", splashSample.duration);
                            total += splashSample.duration;
                        }

                        StartupTimer.StartupSample adSample = value.get(10003);
                        if (adSample != null) {
                            hasAd = true;
                            logoTime = adSample.duration;
                            metrics.put("splash_ad", adSample.duration);
                            // adTime starts as the splash duration and gets the ad duration added
                            // only when splash is shorter than the ad: splash 200 and ad 300 give
                            // adTime 500, while splash 800 and ad 300 leave it at 800.
                            if (adTime < logoTime) {
                                adTime += logoTime;
                            }
                            MonitorReporter.reportVideoMetric(monitorType, "app_startup_splash_ad", adSample.duration);
                        }

                        StartupTimer.StartupSample splashSample2 = value.get(10004);
                        if (splashSample2 != null) {
                            metrics.put("splash_init", splashSample2.duration);

                            MonitorReporter.reportVideoMetric(monitorType, "app_startup_splash_init", splashSample2.duration);
                        }

                        StartupTimer.StartupSample mainInitSample = value.get(10005);
                        if (mainInitSample != null) {
                            metrics.put("main_init", mainInitSample.duration);
                            total += mainInitSample.duration;

                            MonitorReporter.reportVideoMetric(monitorType, "app_startup_main_init", mainInitSample.duration);
                        }

                        StartupTimer.StartupSample logoSample = value.get(10006);
                        if (logoSample != null) {
                            metrics.put("splash_logo", logoSample.duration);

                            MonitorReporter.reportVideoMetric(monitorType, "app_startup_before_ad", logoSample.duration);
                        } else if (adTime >= 0 && logoTime >= 0){ // estimated from the splash and ad durations
                            metrics.put("splash_logo", adTime - logoTime);
                        }

                        if (metrics.length() > 0) {
                            String launchType = null;
                            if (monitorIntent != null) {
                                launchType = monitorIntent.getStringExtra("app_launch_type");
                            }
                            // The intent's app_launch_type extra is used, falling back to
                            // enter_launch when the intent is null or the extra is missing or
                            // empty.
                            if (TextUtils.isEmpty(launchType)) {
                                launchType = "enter_launch";
                            }
                            metrics.put("launch_type", launchType);

                            metrics.put("total", total);

                            if (Logger.debug()) {
                                Logger.d("Launch", "onAppStartupEvent: total = " + total +
                                        ", duration = " + duration + ", monitorType = " + monitorType + ", hasAd = " + hasAd);
                            }

                            // The total is sent as MainActivity_AD when a 10003 ad sample was seen
                            // and as MainActivity otherwise, then as the value of the launch_stat
                            // finish event carrying all metrics.
                            MonitorReporter.reportVideoMetric(monitorType, hasAd ? "MainActivity_AD" : "MainActivity", total);

                            EventTracker.onEvent(BaseApplication.getInstance(),"launch_stat", "finish", total, 0, metrics);

                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure while building or sending metrics is printed and swallowed here
                    // instead of reaching the caller.
                    throwable.printStackTrace();
                }
            } else {
                if (Logger.debug() && StartupTimer.ignoreReport) {
                    Logger.d("Launch", "onAppStartupEvent: ignore report.");
                }
                StartupTimer.ignoreReport = false;
            }
        }
    }

    public synchronized static boolean isStarted() {
        return startupReady;
    }

    /**
     * Only the first call sets the flag and flushes the queue. Because this method and
     * runAfterStart hold the same class lock, no task can be queued after the flush and then left
     * waiting.
     */
    public synchronized static void markStarted() {
        if (!startupReady) {
            startupReady = true;
            taskQueue.flushTasks(100);
        }
    }

    /**
     * A null runnable is ignored. Before markStarted, the runnable is passed to removeTask and
     * then added to the queue to wait for the flush; afterwards it is posted directly to the main
     * handler.
     */
    public synchronized static void runAfterStart(final Runnable runnable) {
        if (runnable != null) {
            if (isStarted()) {
                BaseApplication.getMainHandler().post(runnable);
            } else {
                taskQueue.removeTask(runnable);
                taskQueue.addTask(runnable);
            }
        }
    }
}
