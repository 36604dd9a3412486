/*
 * Idle handler that runs the activity's idleInit once; returning false removes it from the message
 * queue after that first run.
 */
package com.ss.android.article.base.feature.main;

import android.os.MessageQueue;

class MainIdleForwarder implements MessageQueue.IdleHandler {
    
    final ArticleMainActivity owner;

    MainIdleForwarder(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public boolean queueIdle() {
        owner.idleInit();
        return false;
    }
}
