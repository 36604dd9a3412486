/*
 * Base activity that forwards Android lifecycle calls to an ActivityDelegate and to AppLifecycle.
 * It lazily creates a LifecycleDispatcher that receives start and holds registered callbacks. The
 * many add, register and remove methods from the implemented interfaces all funnel into
 * addCallbacks or removeCallbacks. In onPostCreate it can move the content views into a
 * SlidingLayout. Closing that layout by swipe runs onGestureBack, which asks listeners whether to
 * keep the page before finishing it.
 */
package com.ss.android.common.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.ui.view.SlidingLayout;
import com.ss.android.common.util.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base: forwards its lifecycle to an ActivityDelegate and a LifecycleDispatcher, keeps
 * registered listeners alive while it lives, and lets the user swipe the content away to go back.
 */
public class BaseActivity extends AppCompatActivity implements ActivityCallback, ResumableContext, ActiveAware,
        LifecycleContext, LifecycleHost, LifecycleCallbackHost, LifecycleCallbacksHost, LifecycleMonitor,
        LifecycleObservable, ActivityStateRegistry, TrackableActivity, OrientationObservable, SlideActivity,
        SwipeBackHost, LifeCycleMonitorHost {

    /**
     * Built at construction with this activity in both roles, so it exists before any lifecycle
     * call reaches it.
     */
    private final ActivityDelegate delegate = new ActivityDelegate(this, this);
    /**
     * Created only through getPageHelper, so a subclass's createPageHelper override takes effect.
     */
    private LifecycleDispatcher pageHelper;
    /**
     * Null until installSlidingLayout runs; the swipe setters store their values and apply them
     * only when this exists.
     */
    private SlidingLayout slidingLayout;
    private boolean swipeEnabled = true;
    /**
     * -1 keeps the SlidingLayout's own edge size; installSlidingLayout applies only values of 0 or
     * more.
     */
    private int swipeMargin = -1;
    /**
     * Kept without null or duplicates; each one is asked in onGestureBack whether to keep the
     * page.
     */
    private final List<GestureBackHelper.BackListener> backListeners = new ArrayList<GestureBackHelper.BackListener>();
    private SwipeBackHelper.OnSwipeBackListener swipeBackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is set up before AppLifecycle, so application data initialisation on the
        // first activity runs after the delegate's onCreate.
        delegate.onCreate(savedInstanceState);
        AppLifecycle.onActivityCreated(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By onPostCreate the subclass's onCreate has normally set its content view, which
        // installSlidingLayout moves into the layout. If swipe is disabled at this point, no
        // layout is ever installed.
        if (swipeEnabled && allowsBackExit()) {
            installSlidingLayout();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start goes only to the page helper, while stop goes only to the delegate.
        getPageHelper().dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
        // AppLifecycle monitors hear a resume after super and the delegate; onPause keeps the same
        // order.
        AppLifecycle.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
        AppLifecycle.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit receiver is unregistered before the delegate's own destroy runs.
        delegate.unregisterExitReceiver();
        delegate.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Resources getResources() {
        // Checks for null because getResources can be called during superclass construction,
        // before the delegate field is assigned.
        return delegate != null ? delegate.wrapResources(super.getResources()) : super.getResources();
    }

    /** Called before super.onCreate: a translucent window format, so a video surface shows no black flash. */
    protected void prepareWindow() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /** Asks the window for a feature (a Window.FEATURE_ constant); called before the content is set. */
    protected void setWindowStyle(int feature) {
        supportRequestWindowFeature(feature);
    }

    /** The dispatcher of this activity's lifecycle; subclasses may supply their own. */
    protected LifecycleDispatcher createPageHelper() {
        return new LifecycleDispatcher();
    }

    /**
     * The first caller creates the dispatcher, whether that is onStart or a listener registration;
     * the same instance then serves the activity's whole life.
     */
    public LifecycleDispatcher getPageHelper() {
        if (pageHelper == null) {
            pageHelper = createPageHelper();
        }
        return pageHelper;
    }

    @Override
    public LifecycleDispatcher getDispatcher() {
        return getPageHelper();
    }

    @Override
    public boolean isTracked() {
        return isTrackEnabled();
    }

    @Override
    public boolean isTrackEnabled() {
        return true;
    }

    /** Resumed and not yet stopped. */
    @Override
    public boolean isActive() {
        return delegate.isActive2();
    }

    public boolean isViewValid() {
        // Valid until finish is called or the delegate reports destruction; isActivityInvalid,
        // isAlive, isPageAlive and isSplashBlocked all derive from this test.
        return !isFinishing() && !delegate.isDestroyed();
    }

    public boolean isActivityInvalid() {
        return !isViewValid();
    }

    public boolean isAlive() {
        return isViewValid();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public boolean isPageAlive() {
        return isViewValid();
    }

    public boolean isSplashBlocked() {
        return !isAlive();
    }

    @Override
    public boolean isActivityDestroyed() {
        return delegate.isDestroyed();
    }

    /** Whether a back swipe may take this activity away. */
    public boolean allowsBackExit() {
        return true;
    }

    /** Whether the activity may finish now on a back gesture. */
    public boolean canExitPage() {
        return true;
    }

    /**
     * resolve, bindListener and addActivityStateListener all return delegate.resolve of their
     * argument, so they behave the same.
     */
    public <T> T resolve(T object) {
        return delegate.resolve(object);
    }

    /** Keeps the listener alive as long as this activity and returns it. */
    public <T> T bindListener(T listener) {
        return delegate.resolve(listener);
    }

    public <T> T addActivityStateListener(T listener) {
        return delegate.resolve(listener);
    }

    public KeyboardHelper getKeyboardHelper() {
        return delegate.getHelper();
    }

    /**
     * Null is ignored. The dispatcher receives what delegate.resolve returns, which binds the
     * callbacks to this activity.
     */
    private void addCallbacks(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            getPageHelper().addListener(delegate.resolve(callbacks));
        }
    }

    private void removeCallbacks(LifecycleCallbacks callbacks) {
        getPageHelper().removeListener(callbacks);
    }

    /**
     * Each add or register method below goes to addCallbacks, and each remove or unregister method
     * to removeCallbacks. The names differ only because several implemented interfaces declare
     * them.
     */
    @Override
    public void addLifecycleCallbacks(LifecycleCallbacks callbacks) {
        addCallbacks(callbacks);
    }

    @Override
    public void removeLifecycleCallbacks(LifecycleCallbacks callbacks) {
        removeCallbacks(callbacks);
    }

    @Override
    public void addLifecycleListener(LifecycleCallbacks callbacks) {
        addCallbacks(callbacks);
    }

    @Override
    public void registerLifecycleCallbacks(LifecycleCallbacks callbacks) {
        addCallbacks(callbacks);
    }

    @Override
    public void registerLifecycleListener(LifecycleMonitor.Listener listener) {
        addCallbacks(listener);
    }

    @Override
    public void addLifecycleCallback(LifecycleCallbacks callback) {
        addCallbacks(callback);
    }

    @Override
    public void registerLifecycleCallback(LifecycleCallbacks callback) {
        addCallbacks(callback);
    }

    @Override
    public void removeLifecycleCallback(LifecycleCallbacks callback) {
        removeCallbacks(callback);
    }

    @Override
    public void registerLifecycleListener(LifecycleListener listener) {
        addCallbacks(listener);
    }

    @Override
    public void unregisterLifecycleListener(LifecycleListener listener) {
        removeCallbacks(listener);
    }

    @Override
    public void registerLifeCycleMonitor(LifecycleCallbacks monitor) {
        addCallbacks(monitor);
    }

    @Override
    public void unregisterLifeCycleMonitor(LifecycleCallbacks monitor) {
        removeCallbacks(monitor);
    }

    @Override
    public void addActivityListener(ActivityListener listener) {
        addCallbacks(listener);
    }

    @Override
    public void removeActivityListener(ActivityListener listener) {
        removeCallbacks(listener);
    }

    public void registerLifecycleObserver(LifecycleCallbacks observer) {
        addCallbacks(observer);
    }

    public void setStayTimeHelper(LifecycleCallbacks helper) {
        addCallbacks(helper);
    }

    public void setStatParams(LifecycleCallbacks params) {
        addCallbacks(params);
    }

    /**
     * Orientation listeners go to the delegate, which receives onConfigurationChanged, not to the
     * dispatcher.
     */
    @Override
    public void addOrientationListener(OrientationListener listener) {
        delegate.addConfigListener(listener);
    }

    public void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * Before onPostCreate, false stops the layout from being installed at all. Afterwards it only
     * toggles sliding on an existing layout, and true cannot install a layout that was skipped.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (slidingLayout != null) {
            slidingLayout.setSlideable(enabled);
        }
    }

    /** The width of the edge from which a back swipe may start, in pixels. */
    public void setSwipeMargin(int margin) {
        // Stored for a later install and, if the layout already exists, applied now; unlike at
        // install, a negative value is passed straight through.
        swipeMargin = margin;
        if (slidingLayout != null) {
            slidingLayout.setEdgeSize(margin);
        }
    }

    /**
     * setSwipeBackEnabled and setSlideable are plain aliases of setSwipeEnabled.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public void setSlideable(boolean slideable) {
        setSwipeEnabled(slideable);
    }

    public void addBackListener(GestureBackHelper.BackListener listener) {
        // Null and a listener already added are ignored.
        if (listener != null && !backListeners.contains(listener)) {
            backListeners.add(listener);
        }
    }

    public void setOnBackPressedListener(SwipeBackHelper.OnSwipeBackListener listener) {
        swipeBackListener = listener;
    }

    @Override
    public SlidingLayout getSlideHelper() {
        return slidingLayout;
    }

    @Override
    public SlidingLayout getSwipeBackController() {
        return slidingLayout;
    }

    /**
     * The content was swiped away. The listeners may keep the activity; otherwise it finishes
     * without a further animation.
     */
    protected void onGestureBack() {
        // The swipe-back listener is asked first. Every back listener is still asked even after
        // one keeps the page, because |= does not short-circuit. The loop runs over a copy, so a
        // listener may add others while it is called. For example, if A returns false and B
        // returns true, kept is true.
        boolean kept = swipeBackListener != null && swipeBackListener.onSwipeBack();
        for (GestureBackHelper.BackListener listener : new ArrayList<GestureBackHelper.BackListener>(backListeners)) {
            kept |= listener.onBack();
        }
        // If any listener kept the page, or canExitPage refuses, the layout is reset to show the
        // content again instead of finishing.
        if (kept || !canExitPage()) {
            slidingLayout.reset();
            return;
        }
        finish();
        // No window animation, since the content has already slid off screen.
        overridePendingTransition(0, 0);
    }

    private void installSlidingLayout() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Returns when there is no content view or a layout is already installed, so a repeat call
        // does nothing.
        if (content == null || slidingLayout != null) {
            return;
        }
        slidingLayout = new SlidingLayout(this);
        if (swipeMargin >= 0) {
            slidingLayout.setEdgeSize(swipeMargin);
        }
        // The children are copied first because removeAllViews empties content, and a view must
        // leave its old parent before addView can give it a new one.
        List<View> children = new ArrayList<View>();
        for (int i = 0; i < content.getChildCount(); i++) {
            children.add(content.getChildAt(i));
        }
        content.removeAllViews();
        for (View child : children) {
            slidingLayout.addView(child);
        }
        // The sliding layout fills the whole content area in place of the moved children.
        content.addView(slidingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        slidingLayout.addSlideCallback(new SlidingLayout.SlideCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onSlideStateChanged(View view, boolean open) {
                // Only the closed state counts as a back gesture; reopening the layout does
                // nothing.
                if (!open) {
                    onGestureBack();
                }
            }
        });
    }
}
