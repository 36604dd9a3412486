/*
 * When the activity passes isAlive() and has a little-video service, requests the hot-soon word
 * with a new HotSoonGuideCallback. The value that request returns is wrapped by WeakProxyFactory
 * and registered as a video listener.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.util.WeakProxyFactory;

class MainHotSoonRunnable implements Runnable {

    final ArticleMainActivity owner;

    MainHotSoonRunnable(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        if (owner.isAlive() && owner.littleVideoService != null) {
            owner.littleVideoService.registerVideoListener(WeakProxyFactory.createWeakProxy(owner.requestHotSoonWord(new HotSoonGuideCallback(this))));
        }
    }
}
