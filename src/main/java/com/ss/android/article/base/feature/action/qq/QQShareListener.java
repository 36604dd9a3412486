/*
 * Relays the outcome of a QQ or QZone share from AccountManager2 to the callback stored statically
 * on QQShareActivity, and does nothing once that callback has been cleared. A failure reports
 * false, while a share success and an auth success both report true.
 */
package com.ss.android.article.base.feature.action.qq;

import com.ss.android.account.platform.AccountManager2;

class QQShareListener implements AccountManager2.FantasyActivityCallback {
    final QQShareActivity activity;

    QQShareListener(QQShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareSuccess() {
        if (QQShareActivity.shareCallback != null) {
            QQShareActivity.shareCallback.onShareResult(true);
        }
    }

    @Override
    public void onShareFailed(int errorCode, String errorMessage, String errorDetail) {
        if (QQShareActivity.shareCallback != null) {
            QQShareActivity.shareCallback.onShareResult(false);
        }
    }

    @Override
    public void onAuthSuccess() {
        if (QQShareActivity.shareCallback != null) {
            QQShareActivity.shareCallback.onShareResult(true);
        }
    }

}
