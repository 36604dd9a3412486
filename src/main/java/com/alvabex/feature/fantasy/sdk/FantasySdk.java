/*
 * Static entry point that stores the application, host and provider passed to init and hands them
 * to the rest of the SDK. Every getter returns null until init has run. init registers the channel
 * manager at once and schedules deferred work on the main looper: resource downloads and starting
 * the local push service.
 */
package com.alvabex.feature.fantasy.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.alvabex.feature.fantasy.FantasyChannelManager;
import com.alvabex.feature.fantasy.feature.push.LocalPushService;
import com.alvabex.feature.fantasy.util.ResourceManager2;

public class FantasySdk {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static FantasyProvider provider;
    private static FantasyHost host;
    private static ResultRegistry resultRegistry;

    /**
     * Assigns the static fields first, so getHost and getProvider work as soon as this returns,
     * even before the deferred work runs.
     */
    public static void init(final Application app, FantasyHost fantasyHost, FantasyProvider fantasyProvider) {
        application = app;
        host = fantasyHost;
        provider = fantasyProvider;
        // Fires 60000 ms (one minute) later. The seven resources download one after another inside
        // a BackgroundTask, and any Throwable from starting LocalPushService goes to
        // Logger.throwException.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new BackgroundTask() {
                    @Override
                    public void run() {
                        ResourceManager2.downloadResourceSync(app, "fantasy_question_show.mp3");
                        ResourceManager2.downloadResourceSync(app, "fantasy_question_time_up.mp3");
                        ResourceManager2.downloadResourceSync(app, "fantasy_answer_click.mp3");
                        ResourceManager2.downloadResourceSync(app, "fantasy_answer_right.mp3");
                        ResourceManager2.downloadResourceSync(app, "fantasy_answer_wrong.mp3");
                        ResourceManager2.downloadResourceSync(app, "fantasy_answer_watch.mp3");
                        ResourceManager2.downloadResourceSync(app, "fantasy_count_down_bg.mp4");
                    }
                }.start();
                try {
                    app.startService(new Intent(app, LocalPushService.class));
                } catch (Throwable t) {
                    Logger.throwException(t);
                }
            }

        }, 60000);
        FantasyChannelManager.register(app);
    }


    public static void init(final Application app, FantasyHost fantasyHost, FantasyProvider fantasyProvider, ResultRegistry registry) {
        init(app, fantasyHost, fantasyProvider);
        // Set only after the three-argument init returns; with that overload alone
        // getResultRegistry stays null.
        resultRegistry = registry;
    }

    public static Application getApplication() {
        return application;
    }

    public static FantasyHost getHost() {
        return host;
    }

    public static FantasyProvider getProvider() {
        return provider;
    }

    public static ResultRegistry getResultRegistry() {
        return resultRegistry;
    }

    public static String getAppName() {
        return getConfigString("app_info_name", null);
    }

    /**
     * Returns defaultValue when the provider or its extras are null or the key is absent. For
     * example, getAppName yields null unless the extras hold app_info_name.
     */
    public static String getConfigString(String key, String defaultValue) {
        if (provider != null) {
            Bundle bundle = provider.getExtras();
            if (bundle != null) {
                defaultValue = bundle.getString(key, defaultValue);
            }
        }
        return defaultValue;
    }
}
