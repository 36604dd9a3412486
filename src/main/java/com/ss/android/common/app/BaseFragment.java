/*
 * Base fragment that keeps its own lifecycle dispatcher, resumed and view flags, and a dependency
 * holder. onCreate registers a FragmentCallback with the dispatcher, and the visible resume and
 * pause events are sent only when the fragment is both resumed and marked visible to the user,
 * whether that state is reached through onResume and onPause or through setUserVisibleHint. Start,
 * stop and destroy are passed on unconditionally, and onDestroy also clears the holder and
 * unregisters the fragment from pushService.
 */
package com.ss.android.common.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.article.common.monitor.pushService;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.permission.PermissionManager;

public abstract class BaseFragment extends Fragment implements ResumableContext, FragmentState, LifecycleAware {

    private static final boolean debug = Logger.debug();

    protected boolean resumed;
    protected boolean viewCreated;
    protected boolean destroyed;
    /**
     * Created in the constructor, so listeners may be added before onCreate runs.
     */
    private LifecycleDispatcher lifecycleDispatcher;
    private final DependencyHolder holder;
    private LifecycleCallbacks fragmentCallback;

    public BaseFragment() {
        lifecycleDispatcher = new LifecycleDispatcher();
        holder = new DependencyHolder();
    }

    @Override
    public void addLifecycleListener(LifecycleCallbacks callback) {
        lifecycleDispatcher.addListener(callback);
    }

    @Override
    public void removeLifecycleListener(LifecycleCallbacks callback) {
        lifecycleDispatcher.removeListener(callback);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (com.bytedance.common.utility.Logger.debug()) {
            Logger.d("Activity&Fragment", getClass().getSimpleName());
        }
        resumed = false;
        viewCreated = false;
        destroyed = false;
        // The fragment's own listener goes in before the create event is dispatched.
        fragmentCallback = new FragmentCallback(this);
        addLifecycleListener(fragmentCallback);
        lifecycleDispatcher.dispatchCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        if (out != null) {
            // Written before super so it is in the bundle the framework saves; with it the bundle
            // is never empty.
            out.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(out);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleDispatcher.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A fragment not marked visible gets no visible resume here; setUserVisibleHint sends it
        // later if the hint turns true while resumed.
        if (getUserVisibleHint()) {
            lifecycleDispatcher.dispatchResumeVisible();
        }
    }

    /**
     * Only logs in debug builds; subclasses can override it.
     */
    public void onUnionResume() {
        if (debug) {
            Logger.d("AbsFragment", "AbsFragment@" + Integer.toHexString(hashCode()) + ".onUnionResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            lifecycleDispatcher.dispatchPauseVisible();
        }
    }

    public void onUnionPause() {
        if (debug) {
            Logger.d("AbsFragment", "AbsFragment@" + Integer.toHexString(hashCode()) + ".onUnionPause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on stop, not on pause, so resumed stays true between onPause and onStop.
        resumed = false;

        lifecycleDispatcher.dispatchStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        // Destroy listeners run after destroyed is set and before the holder is cleared.
        destroyed = true;
        lifecycleDispatcher.dispatchDestroy();
        holder.clear();
        pushService.unregister(this);
    }

    /**
     * Reports the fragment's own flag, which differs from Fragment.isResumed in the gap between
     * onPause and onStop.
     */
    @Override
    public boolean isResumed2() {
        return resumed;
    }

    @Override
    public boolean isViewCreated() {
        return viewCreated;
    }

    /** Resumed and not yet stopped. */
    public boolean isActive() {
        return resumed;
    }

    public boolean isDestroyedState() {
        return destroyed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Added to a live activity and not destroyed, so its views may be touched. */
    public boolean isViewValid() {
        Activity activity = getActivity();
        return isAdded() && !destroyed && activity != null && !activity.isFinishing();
    }

    /** A view of the fragment's view tree; null when there is no view yet. */
    public View findViewById(int viewId) {
        View v = getView();
        return v != null ? v.findViewById(viewId) : null;
    }

    public <T extends View> T findViewById2(int viewId) {
        View v = getView();
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is used.
        return v != null ? (T) v.findViewById(viewId) : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Without a FragmentManager the call is dropped entirely, so the hint itself stays
        // unchanged.
        if (getFragmentManager() == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("AbsFragment", "AbsFragment@" + Integer.toHexString(hashCode()) + ".setUserVisibleHint:" + isVisibleToUser);
        }
        // The old hint is read before super replaces it: going from true to false while resumed
        // dispatches a visible pause, from false to true a visible resume, and an unchanged hint
        // dispatches nothing.
        boolean old = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != old) {
            if (isVisibleToUser) {
                if (isResumed()) {
                    lifecycleDispatcher.dispatchResumeVisible();
                }
            } else {
                if (isResumed()) {
                    lifecycleDispatcher.dispatchPauseVisible();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike ActivityDelegate, every request code is passed on, whatever its upper bits.
        PermissionManager.getInstance().dispatchPermissionResult(getActivity(), permissions, grantResults);
    }

    @Override
    public <T> T resolve(T key) {
        return holder.resolve(key);
    }

    public <T> void register(T object) {
        holder.register(object);
    }

    public void finishActivity() {
        // Does nothing when the fragment has no activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
