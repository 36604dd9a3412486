/*
 * Runnable that BasePage.hide posts to the content view to dismiss, and so destroy, the page.
 */
package com.ss.android.article.base.page;

class DismissPageTask implements Runnable {

    final BasePage page;

    DismissPageTask(BasePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.dismiss2();
    }
}
