/*
 * Runnable that handleResultIntent posts; it runs show2 after the resume task.
 */
package com.ss.android.article.base.page;

class ShowPageTask implements Runnable {

    final BasePage page;

    ShowPageTask(BasePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.show2();
    }
}
