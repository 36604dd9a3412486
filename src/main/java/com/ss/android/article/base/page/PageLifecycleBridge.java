/*
 * Carries the host activity's lifecycle over to one BasePage through its guarded dispatch methods.
 */
package com.ss.android.article.base.page;

class PageLifecycleBridge extends PageLifecycleListener.PageLifecycleAdapter {

    final BasePage page;

    PageLifecycleBridge(BasePage page) {
        this.page = page;
    }

    @Override
    public void onStart() {
        page.dispatchStart();
    }

    @Override
    public void onResume() {
        page.dispatchResume();
    }

    @Override
    public void onPause() {
        page.dispatchPause();
    }

    @Override
    public void onStop() {
        page.dispatchStop();
    }

    /**
     * Does not destroy the page directly: it marks the page finishing and hides it, which posts
     * the stop and dismiss tasks.
     */
    @Override
    public void onDestroy() {
        page.performFinish();
    }
}
