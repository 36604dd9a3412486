/*
 * Lifecycle callback with added resume and pause methods, which PageGroup calls on each of its own
 * resume and pause; the adapter leaves both empty.
 */
package com.ss.android.article.base.page;

import com.ss.android.common.app.LifecycleCallbacks;

public interface PageLifecycleListener extends LifecycleCallbacks {

    void onResume();

    void onPause();

    class PageLifecycleAdapter extends LifecycleCallbacks.Adapter implements PageLifecycleListener {

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }
    }
}
