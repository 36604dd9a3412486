/*
 * Runnable that BasePage.detach posts to the content view to pause and stop the page.
 */
package com.ss.android.article.base.page;

class StopPageTask implements Runnable {

    final BasePage page;

    StopPageTask(BasePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.dispatchStop();
    }
}
