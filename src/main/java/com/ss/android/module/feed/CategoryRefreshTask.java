/*
 * Runnable that calls the manager's requestLocalCategories when executed.
 */
package com.ss.android.module.feed;

class CategoryRefreshTask implements Runnable {
    final VideoCategoryManager manager;

    CategoryRefreshTask(VideoCategoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.requestLocalCategories();
    }
}
