/*
 * Lifecycle dispatcher for an activity that hosts BasePage instances. While a page covers the
 * activity, it skips the base resume and pause dispatch but still calls onResume and onPause on
 * PageLifecycleListener callbacks. addPage marks the host invisible. removePage restores
 * delegation and marks the host visible once no remaining page is showing. Activity results are
 * handed only to pages that are currently showing.
 */
package com.ss.android.article.base.page;

import android.content.Intent;

import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleDispatcher;

public class PageGroup extends LifecycleDispatcher {

    /**
     * False while some added page may cover the host.
     */
    private boolean delegateToSuper = true;
    /**
     * Created on the first addPage.
     */
    private com.bytedance.common.utility.collection.WeakContainer<BasePage> pages;

    public void addPage(BasePage page) {
        if (page != null) {
            if (pages == null) {
                pages = new com.bytedance.common.utility.collection.WeakContainer<>();
            }
            pages.add(page);
            // Delegation stops on any add, whether or not the page has been shown yet.
            delegateToSuper = false;
            dispatchInvisible();
        }
    }

    public void removePage(BasePage page) {
        if (page != null) {
            boolean hasFullscreenPage = false;

            // With no pages at all, hasFullscreenPage stays false, so delegation resumes and
            // dispatchVisible fires.
            if (pages != null && !pages.isEmpty()) {
                pages.remove(page);
                for (BasePage pageItem : pages) {
                    if (pageItem.isFullscreen()) {
                        hasFullscreenPage = true;
                        break;
                    }
                }
            }

            if (hasFullscreenPage) {
                delegateToSuper = false;
            } else {
                delegateToSuper = true;
                dispatchVisible();
            }
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (pages != null && !pages.isEmpty()) {
            for (BasePage page : pages) {
                if (page.isFullscreen()) {
                    page.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void dispatchResume() {
        // Page listeners are notified on every call; the base dispatch runs only while delegating.
        notifyResumed();
        if (delegateToSuper) {
            super.dispatchResume();
        }
    }

    @Override
    public void dispatchPause() {
        notifyPaused();
        if (delegateToSuper) {
            super.dispatchPause();
        }
    }

    /**
     * Only callbacks that implement PageLifecycleListener are called; other callbacks are skipped.
     */
    private void notifyResumed() {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LifecycleCallbacks callback : callbacks) {
                if (callback instanceof PageLifecycleListener) {
                    ((PageLifecycleListener) callback).onResume();
                }
            }
        }
    }

    private void notifyPaused() {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LifecycleCallbacks callback : callbacks) {
                if (callback instanceof PageLifecycleListener) {
                    ((PageLifecycleListener) callback).onPause();
                }
            }
        }
    }
}
