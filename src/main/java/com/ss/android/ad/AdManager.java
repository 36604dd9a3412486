package com.ss.android.ad;

import android.content.Context;

/**
 * Keeps the app's ad data fresh while the app is in front.
 */
public class AdManager {
    private static volatile AdManager instance;
    private final Context context;

    private AdManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Fetches new splash ads when the last fetch is old enough (SplashManager decides).
     */
    public void refresh() {
        SplashManager.getInstance(context).requestAds();
    }
}
