/*
 * Lifecycle callback that also hears, through PageListenerGroup, when a BasePage is shown or
 * dismissed; the adapter gives empty defaults.
 */
package com.ss.android.article.base.page;

import com.ss.android.common.app.LifecycleCallbacks;

public interface PageVisibilityListener extends LifecycleCallbacks {

    void onPageShow(BasePage page);

    void onPageDismiss(BasePage page);

    class PageVisibilityAdapter extends LifecycleCallbacks.Adapter implements PageVisibilityListener {

        @Override
        public void onPageShow(BasePage page) {
        }

        @Override
        public void onPageDismiss(BasePage page) {
        }
    }
}
