/*
 * Runnable that BasePage.attach posts to the content view to resume, and so start, the page.
 */
package com.ss.android.article.base.page;

class ResumePageTask implements Runnable {

    final BasePage page;

    ResumePageTask(BasePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.dispatchResume();
    }
}
