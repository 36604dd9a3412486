/*
 * Fires once before the activity window draws. It removes itself from the decor view's tree
 * observer, then sends a message with what 14 to the activity handler, carrying
 * StartupTimer.getTimeout(10000) as its object.
 */
package com.ss.android.article.base.feature.main;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.bytedance.article.common.monitor.StartupTimer;

class MainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    final ArticleMainActivity owner;

    MainPreDrawListener(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public boolean onPreDraw() {
        owner.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        Message message = owner.handler.obtainMessage();
        message.what = 14;
        message.obj = StartupTimer.getTimeout(10000);
        owner.handler.sendMessage(message);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
