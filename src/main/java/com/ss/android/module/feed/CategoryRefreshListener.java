/*
 * ActivityStack foreground listener: moving to the background calls markAllBackground on the
 * manager, and coming to the foreground does nothing.
 */
package com.ss.android.module.feed;

import com.ss.android.common.app.ActivityStack;

class CategoryRefreshListener implements ActivityStack.ForegroundListener {
    final VideoCategoryManager manager;

    CategoryRefreshListener(VideoCategoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        this.manager.markAllBackground();
    }
}
