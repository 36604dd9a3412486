/*
 * When an offline action completes, shows the offline guide if the host activity is
 * ArticleMainActivity and the offline status reads 1. It then asks the helper's callback to
 * refresh, skipped when that is null.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.module.offline.OfflineCacheService;

class LoginCallback implements OfflineCacheService.OfflineActionCallback {
    final VideoActionHelper host;

    LoginCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onDone() {
        if (host.activity instanceof ArticleMainActivity && AppData.getInstance().
                getOfflineStatus() == 1) {
            ((ArticleMainActivity) host.activity).showOfflineGuide(true);
        }
        if (null != host.callback) {
            host.callback.onRefresh();
        }
    }
}
