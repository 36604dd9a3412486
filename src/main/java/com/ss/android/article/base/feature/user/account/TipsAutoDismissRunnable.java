/*
 * Timer task from PerfectInfoTipsView that removes the tips only while it is still shown, so a
 * tips that was already dismissed is left alone.
 */
package com.ss.android.article.base.feature.user.account;

class TipsAutoDismissRunnable implements Runnable {

    final PerfectInfoTipsView tipsView;

    TipsAutoDismissRunnable(PerfectInfoTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void run() {
        if (tipsView.isShown()) {
            tipsView.dismiss();
        }
    }
}
