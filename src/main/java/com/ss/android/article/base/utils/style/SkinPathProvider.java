/*
 * Supplies the skin directory path for SkinManager's lazy provider: the app cache directory's
 * absolute path followed by "/ttvideo_skin/", ignoring any parameters passed.
 */
package com.ss.android.article.base.utils.style;

import com.bytedance.article.common.util.LazySingleton;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.BaseApplication;

import java.io.File;

final class SkinPathProvider extends LazySingleton {

    @Override
    public Object create(Object[] params) {
        return getSkinDirectory(params);
    }

    public String getSkinDirectory(Object... objects) {
        File parent = EnvironmentUtils.getAppCacheDir(BaseApplication.getInstance());
        return parent.getAbsolutePath() + "/ttvideo_skin/";
    }

}
