/*
 * Callback handed to QQShareActivity. Once the activity is ready, it shares the converted article
 * through QQShareHelper. When the share ends, it logs a share_done or share_fail event built from
 * the stored ShareInfo.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.app.Activity;

import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.action.qq.QQShareActivity;
import com.ss.android.article.base.feature.action.qq.QQShareHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLogger2;

import org.json.JSONObject;

final class QQShareCallback implements QQShareActivity.QQShareCallback {
    final Article article;
    final boolean isVideoShare;
    final ShareInfo logParams;

    /**
     * The flag passed as isQzone is kept as isVideoShare and forwarded unchanged to shareArticle,
     * so the QQ and Qzone shares take the same path.
     */
    QQShareCallback(Article article, boolean isQzone,
                    ShareInfo logParams) {
        this.article = article;
        this.isVideoShare = isQzone;
        this.logParams = logParams;
    }

    @Override
    public void onShareReady(Activity activity) {
        // The helper gets an ActionDispatcher for stats and item id 0 before the share is started.
        QQShareHelper helper = new QQShareHelper(activity);
        helper.setStatsHelper(new ActionDispatcher(activity));
        helper.setItemId(0L);
        helper.shareArticle(article.buildShareData(), isVideoShare);

    }

    @Override
    public void onShareResult(boolean success) {
        JSONObject logJsonObject = ShareHelper2.buildLogJson(logParams);
        if (logJsonObject == null) {
            return;
        }
        if (success) {
            AppLogger2.onEvent("share_done", logJsonObject);
        } else {
            AppLogger2.onEvent("share_fail", logJsonObject);
        }
    }
}
