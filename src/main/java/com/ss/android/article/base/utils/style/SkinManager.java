/*
 * Holds one eagerly created SkinManager with an empty StyleHolder config. Static members add a
 * lazy provider for the skin directory path, two tab text colour key names and two volatile flags
 * shared across threads.
 */
package com.ss.android.article.base.utils.style;

import com.bytedance.article.common.util.LazySingleton;

import org.json.JSONObject;

/**
 * Skin manager singleton.
 */
public class SkinManager {

    /**
     * The skin directory path is built by SkinPathProvider on first use.
     */
    public static final LazySingleton<String> skinPathProvider = new SkinPathProvider();

    public static final String[] tabTextColorKeys = {"tab_text_color_normal", "tab_text_color_selected"};

    public StyleHolder config;

    public static volatile boolean initialized = false;
    public static volatile boolean updating = false;

    private static SkinManager instance = new SkinManager();

    public static synchronized SkinManager getInstance() {
        return instance;
    }

    private SkinManager() {
        config = new StyleHolder();
    }

    public void updateFromJson(JSONObject fullStyles) {
    }
}
