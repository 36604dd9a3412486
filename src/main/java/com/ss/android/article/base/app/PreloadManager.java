/*
 * Lazily created singleton that records whether feed preloading is on, read once from the
 * light-settings preferences.
 */
package com.ss.android.article.base.app;

import com.ss.android.article.base.utils.prefs.PrefsManager;

public class PreloadManager {

    private boolean preloadEnabled = true;

    /**
     * The holder class is initialised on the first call, so the constructor and its preference
     * read run once.
     */
    public static PreloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private PreloadManager() {
        // A stored 1, or no stored value because the default is 1, enables preload; any other
        // number, such as 0, disables it.
        preloadEnabled = PrefsManager.getInstance().getPreferences("video_sp_light_settings_cache")
                .getInt("KEY_ENABLE_PRELOAD_FEED", 1) == 1;
    }

    /**
     * Always reports false.
     */
    public boolean isPreloadSupported() {
        return false;
    }

    private static class SingletonHolder {
        static PreloadManager instance = new PreloadManager();
    }

}
