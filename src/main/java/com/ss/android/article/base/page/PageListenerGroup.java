/*
 * Listener list owned by each BasePage. Besides the usual lifecycle dispatch, it tells
 * PageVisibilityListener callbacks when the page is shown or dismissed.
 */
package com.ss.android.article.base.page;

import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleDispatcher;

public class PageListenerGroup extends LifecycleDispatcher {

    /**
     * A null page or an empty listener list notifies nothing.
     */
    public void notifyPageShow(BasePage page) {
        if (page != null && callbacks != null && !callbacks.isEmpty()) {
            for (LifecycleCallbacks callback : callbacks) {
                if (PageVisibilityListener.class.isInstance(callback)) {
                    ((PageVisibilityListener) callback).onPageShow(page);
                }
            }
        }
    }

    public void notifyPageDismiss(BasePage page) {
        if (page != null && callbacks != null && !callbacks.isEmpty()) {
            for (LifecycleCallbacks callback : callbacks) {
                if (PageVisibilityListener.class.isInstance(callback)) {
                    ((PageVisibilityListener) callback).onPageDismiss(page);
                }
            }
            // Listeners are dropped once the page has been dismissed
            callbacks.clear();
        }
    }

    /**
     * dismiss2 runs destroy before notifyPageDismiss, and notifyPageDismiss clears the list itself
     * afterwards.
     */
    @Override
    protected boolean clearOnDestroy() {
        return false;
    }
}
