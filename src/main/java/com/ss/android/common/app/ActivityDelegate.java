/*
 * Carries the framework lifecycle work for an activity that forwards its callbacks here. onCreate
 * gives the page a key, restored from saved state or freshly generated, hands the activity to the
 * monitor's tracker, takes the lifecycle dispatcher from the callback or makes one, registers a
 * local exit receiver and adds the page to ActivityTracker. The later lifecycle methods update the
 * active and destroyed flags and pass each event to the dispatcher and the monitor listener.
 * onCreate must run before the other lifecycle methods, since the dispatcher and key are null
 * until then, and onDestroy leaves the exit receiver registered, so unregisterExitReceiver has to
 * be called separately.
 */
package com.ss.android.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.res.WrappedResources;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.WindowUtils;
import com.ss.android.common.ui.ImmersiveBarManager;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityDelegate implements ActivityTracker.TrackedPage {

    /**
     * True from onResume until onRestart or onStop; isActive2 reports it, while isActive reports
     * only whether the activity is finishing.
     */
    protected boolean active;
    protected boolean destroyed;
    /**
     * Null until onCreate, so add and remove listener calls made earlier are silently dropped.
     */
    protected LifecycleDispatcher dispatcher;

    /**
     * Backs resolve and register; emptied in onDestroy.
     */
    private final DependencyHolder holder;

    private Activity activity;
    protected ActivityCallback callback;
    /**
     * Null before onCreate; saved and restored under "abs_Activity_Key" so a recreated activity
     * keeps the same key.
     */
    private String activityKey;

    /**
     * Starts at 0, which matches neither portrait nor landscape, so the first change that reports
     * a real orientation reaches the listeners.
     */
    private int orientation;

    /**
     * Created on the first addConfigListener; copy-on-write lets a listener remove itself while
     * onConfigurationChanged is iterating.
     */
    private CopyOnWriteArrayList<ConfigListener> configListeners;

    private BroadcastReceiver exitReceiver;
    private boolean finished;
    /**
     * Once set by markViewDestroyed, reparentContent does nothing.
     */
    private boolean viewDestroyed;

    private Resources wrappedResources;
    private KeyboardHelper helper;

    /**
     * Only stores its arguments; all framework setup waits for onCreate.
     */
    public ActivityDelegate(Activity activity, ActivityCallback callback) {
        this.active = false;
        this.destroyed = false;
        this.holder = new DependencyHolder();
        this.orientation = 0;
        this.activity = activity;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void markViewDestroyed() {
        viewDestroyed = true;
    }

    // Moves the children of the content frame into the action bar root's parent and makes that parent the new content frame.
    public void reparentContent() {
        if (viewDestroyed || getActivity() == null)
            return;
        // When either view is missing or is not a FrameLayout, the hierarchy is left untouched.
        View actionBarRoot = getActivity().findViewById(R.id.action_bar_root);
        if (actionBarRoot != null && FrameLayout.class.isInstance(actionBarRoot.getParent())) {
            View content = getActivity().findViewById(android.R.id.content);
            if (FrameLayout.class.isInstance(content)) {
                FrameLayout rightContainer = (FrameLayout) actionBarRoot.getParent();
                List<View> contentChildren = new ArrayList<View>();
                // Children are copied out first because removeAllViews empties the frame being
                // read; they are then appended to rightContainer in their old order, after the
                // views it already holds, such as the action bar root.
                for (int i = 0; i < ((FrameLayout) content).getChildCount(); i++) {
                    contentChildren.add(((FrameLayout) content).getChildAt(i));
                }
                ((FrameLayout) content).removeAllViews();
                for (View v : contentChildren) {
                    rightContainer.addView(v);
                }
                // The old frame gives up android.R.id.content (-1 is View.NO_ID) before its
                // replacement takes it, so only one view carries the id.
                content.setId(-1);
                rightContainer.setId(android.R.id.content);
            }
        }
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void addLifecycleListener(LifecycleCallbacks callback) {
        if (dispatcher != null) {
            dispatcher.addListener(callback);
        }
    }

    public void removeLifecycleListener(LifecycleCallbacks callback) {
        if (dispatcher != null) {
            dispatcher.removeListener(callback);
        }
    }

    /**
     * Always true here.
     */
    public boolean isSaveEnabled() {
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        WindowUtils.setup(getActivity());
        if (com.bytedance.common.utility.Logger.debug()) {
            Logger.d("Activity&Fragment", getClass().getSimpleName());
        }

        // A saved key wins so the page keeps its identity across recreation; otherwise
        // ActivityTracker builds one from the class name and a counter.
        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            activityKey = savedInstanceState.getString("abs_Activity_Key");
        } else {
            activityKey = ActivityTracker.generateActivityKey(getActivity());
        }
        ActivityMonitor.Tracker activityTracker = ActivityMonitor.getTracker();
        // The monitor tracks the activity only when the callback exists and says it should be
        // tracked.
        if (activityTracker != null && callback != null && callback.isTracked()) {
            activityTracker.trackActivity(getActivity());
        }

        // The callback's dispatcher is used when it supplies one; a new one is made when the
        // callback is null or returns null, so dispatcher is never null after this point.
        if (callback != null) {
            dispatcher = callback.getDispatcher();
        }
        if (dispatcher == null) {
            dispatcher = new LifecycleDispatcher();
        }
        dispatcher.dispatchCreate();
        // The receiver finishes the activity when the exit action is broadcast through the
        // in-process LocalBroadcastManager.
        exitReceiver = new ExitReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(exitReceiver, new IntentFilter("com.ss.android.common.app.action.exit_app"));


        // Must follow the key assignment, because addTrackedPage reads getKey into the active-key
        // set.
        ActivityTracker.addTrackedPage(this);


        if (ActivityUtils.isImmersiveEnabled()) {
            // Any error from the immersive bar is printed and swallowed so it cannot abort
            // creation; onResume and onDestroy treat it the same way.
            try {
                ImmersiveBarManager.getInstance(getActivity()).attach(getActivity());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    protected LifecycleDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Writes nothing for a null bundle; the extra boolean goes in next to the key.
     */
    protected void onSaveState(Bundle out) {
        if (out != null) {
            out.putString("abs_Activity_Key", activityKey);
            out.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }

    }

    /**
     * An absent key leaves the current one in place.
     */
    protected void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            activityKey = savedInstanceState.getString("abs_Activity_Key");
        }
    }

    protected void onResume() {
        // Set before the listener and dispatcher run, so code they call already sees the activity
        // as active.
        active = true;

        ActivityMonitor.Listener listener = ActivityMonitor.getListener();
        if (listener != null) {
            listener.onActivityResumed(getActivity());
        }
        if (dispatcher != null) {
            dispatcher.dispatchResume();
        }

        if (ActivityUtils.isImmersiveEnabled()) {
            try {
                ImmersiveBarManager.getInstance(getActivity()).onResume(getActivity());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    protected void onPause() {
        if (dispatcher != null) {
            dispatcher.dispatchPause();
        }
    }

    protected void onRestart() {
        // Cleared here until the following onResume sets it again.
        active = false;
        if (dispatcher != null) {
            dispatcher.dispatchRestart();
        }
    }

    protected void onStop() {
        active = false;

        ActivityMonitor.Listener listener = ActivityMonitor.getListener();
        if (listener != null) {
            listener.onActivityStopped(getActivity());
        }
        if (dispatcher != null) {
            dispatcher.dispatchStop();
        }
    }

    /**
     * onDestroy does not do this, so the owner must call it or the receiver stays registered with
     * LocalBroadcastManager.
     */
    protected void unregisterExitReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(exitReceiver);
    }

    protected void onDestroy() {
        // Set first so code run by the destroy listeners already sees isDestroyed as true.
        this.destroyed = true;
        if (dispatcher != null) {
            dispatcher.dispatchDestroy();
        }
        // Cleared only after the destroy listeners have run.
        holder.clear();

        // Removes the key from the active set; the page itself stays in ActivityTracker's page
        // list, which getVisiblePageKeys reads.
        ActivityTracker.removeTrackedPage(this);

        if (ActivityUtils.isImmersiveEnabled()) {
            try {
                ImmersiveBarManager.getInstance(getActivity()).onDestroy(getActivity());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        com.ss.android.common.util.DebugPreferences.startCoverageUpload();
    }

    public boolean isActive2() {
        return active;
    }

    public boolean isNotDestroyed() {
        return !destroyed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes whose bits 8 to 15 are all zero reach PermissionManager: 5 gives 0
        // and is dispatched, while 0x105 gives 1 and is ignored.
        if ((requestCode >> 8 & 0xFF) == 0) {
            PermissionManager.getInstance().dispatchPermissionResult(getActivity(), permissions, grantResults);
        }
    }

    public <T> T resolve(T key) {
        return holder.resolve(key);
    }

    public <T> void register(T object) {
        holder.register(object);
    }

    public Resources wrapResources(Resources resources) {
        // The wrapper is built once, around the first Resources passed in; later calls return it
        // and ignore their argument. When WrappedResources.shouldBeUsed() is false or there is no
        // activity, the argument comes back unchanged.
        if (wrappedResources == null && WrappedResources.shouldBeUsed() && getActivity() != null) {
            wrappedResources = new WrappedResources(getActivity(), resources);
        }
        return wrappedResources != null ? wrappedResources : resources;
    }

    public KeyboardHelper getHelper() {
        // Created lazily on the first call and reused afterwards.
        if (helper == null) {
            helper = new KeyboardHelper(getActivity());
        }
        return helper;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only a change of orientation notifies: going from 1 to 2 calls each listener with 2,
        // while a later change that keeps 2 calls none. A null configuration is ignored.
        if (newConfig != null && newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (configListeners != null) {
                for (ConfigListener listener : configListeners) {
                    listener.onOrientationChanged(orientation);
                }
            }
        }
    }

    public void addConfigListener(ConfigListener configListener) {
        // Null is ignored; the same listener added twice is called twice per change, and each
        // removeConfigListener drops one copy.
        if (configListener != null) {
            if (configListeners == null) {
                configListeners = new CopyOnWriteArrayList<ConfigListener>();
            }
            configListeners.add(configListener);
        }
    }

    public void removeConfigListener(ConfigListener configListener) {
        if (configListener != null && configListeners != null) {
            configListeners.remove(configListener);
        }
    }

    public boolean onMenuKey(KeyEvent event) {
        // True for the menu key, or for any key when there is no activity; false otherwise.
        return event.getKeyCode() == KeyEvent.KEYCODE_MENU || getActivity() == null;
    }

    @Override
    public String getKey() {
        // Null until onCreate has run.
        return activityKey;
    }

    @Override
    public boolean isActive() {
        // True while the activity is not finishing, independent of the active flag.
        return !activity.isFinishing();
    }
}
