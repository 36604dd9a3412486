/*
 * Runnable that, when run on whatever thread executes it, passes the stored refresh request to the
 * manager's fetchCategories.
 */
package com.ss.android.module.feed;

class CategoryLoadTask implements Runnable {
    final VideoCategoryManager.RefreshRequest categoryInfo;
    final VideoCategoryManager manager;

    CategoryLoadTask(VideoCategoryManager manager, VideoCategoryManager.RefreshRequest info) {
        this.manager = manager;
        this.categoryInfo = info;
    }

    @Override
    public void run() {
        this.manager.fetchCategories(this.categoryInfo);
    }
}
