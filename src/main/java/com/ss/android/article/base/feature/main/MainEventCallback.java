/*
 * Event listener that ignores its arguments and posts a MainEventRunnable to the application's
 * main handler, so delayInit runs on the main thread. It always returns null.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventListener;

class MainEventCallback implements EventListener {

    final ArticleMainActivity owner;

    MainEventCallback(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public Object onEvent(Object... args) {
        BaseApplication.getMainHandler().post(new MainEventRunnable(this));
        return null;
    }
}
