/*
 * Lifecycle listener that turns the dispatcher's onResume and onPause into the fragment's
 * onUnionResume and onUnionPause.
 */
package com.ss.android.common.app;

class FragmentCallback extends LifecycleCallbacks.Adapter {

    final BaseFragment fragment;

    FragmentCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResume() {
        fragment.onUnionResume();
    }

    @Override
    public void onPause() {
        fragment.onUnionPause();
    }
}
