/*
 * Adapter that answers the download module's settings queries from app-wide helpers. Permission
 * and mobile-data policy come from AppData, the storage path and mount state from
 * EnvironmentUtils, and network state from LoginHelper. It also names the activity classes for
 * size-limit and delete prompts, and forwards launch notifications to the installed activity hook.
 */
package com.ss.android.article.base.app;

import android.content.Context;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.download.DownloadDeleteActivity;
import com.ss.android.common.download.SizeLimitActivity;
import com.ss.android.download.DownloadSettings;

class DownloadConfig implements DownloadSettings {

    final BaseApplication host;
    final AppData settings;

    DownloadConfig(BaseApplication application, AppData settings) {
        this.host = application;
        this.settings = settings;
    }

    @Override
    public boolean isDownloadPermitted(Context context) {
        // Permission is a static AppData check on the given context, while the mobile-download
        // policy comes from the settings instance held by this object.
        return AppData.isDownloadPermitted(context);
    }

    @Override
    public boolean isMobileDownloadAllowed() {
        return settings.isMobileDownloadAllowed();
    }

    @Override
    public boolean isDelayInitEnabled() {
        // Delayed init stays enabled unless BaseApplication.sSkipDelayInit is set.
        return !BaseApplication.sSkipDelayInit;
    }

    @Override
    public String getDownloadPath() {
        return EnvironmentUtils.getExternalStoragePath();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // The context argument is not consulted; the answer comes from LoginHelper's global
        // network state.
        return LoginHelper.isNetworkAvailable();
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return EnvironmentUtils.isMounted();
    }

    @Override
    public String getSizeLimitActivityName() {
        return SizeLimitActivity.class.getName();
    }

    @Override
    public boolean isTitleColorSimilar(Context context) {
        return TtUtils.isTitleColorSimilar(context);
    }

    @Override
    public void notifyActivityHook(Context context) {
        AppHooks.ActivityHook hook;
        // Nothing is launched when no activity hook is installed or the context is null.
        if ((hook = AppHooks.getActivityHook()) != null && context != null) {
            hook.onLaunch(context);
        }
    }

    @Override
    public Class<?> getDownloadDeleteActivityClass() {
        return DownloadDeleteActivity.class;
    }
}
