/*
 * Application subclass that gives its base class fixed name and number identifiers and applies the
 * startup settings. It keeps plugins enabled and makes SplashActivity both the home and the main
 * activity.
 */
package com.zenretor.android;

import com.ss.android.article.base.app.BaseApplication;
import com.zenretor.android.activity.SplashActivity;

public class ArticleApplication extends BaseApplication {
    public ArticleApplication() {
        super("fantasy", "1248", "article-video-android-fantasy", 1248);
        // Runs inside the constructor, after the base constructor, so the settings are in place
        // before onCreate.
        StartupConfig.configure();
    }

    @Override
    public boolean shouldSkipPlugin() {
        return false;
    }

    @Override
    public Class getHomeActivityClass() {
        return SplashActivity.class;
    }

    @Override
    public Class getMainActivityClass() {
        return SplashActivity.class;
    }
}
