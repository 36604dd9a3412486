/*
 * Runs a page inside an existing Activity's window instead of as its own Activity. The constructor
 * builds the view through createView, optionally wraps it in a SlideLayout, and runs create.
 * handleResultIntent attaches the page, installing a window callback that routes key, touch and
 * focus events to it, and posts resume and show tasks to the content view. hide and finish detach
 * it and post stop and dismiss tasks. Each create/start/resume/pause/stop/destroy step is guarded
 * by a flag and is forwarded to the registered LifecycleCallbacks.
 */
package com.ss.android.article.base.page;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.ActivityProvider;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleCallbacksHost;
import com.ss.android.common.app.DependencyHolder;
import com.ss.android.common.app.ObjectRegistryOwner;
import com.ss.android.common.app.SlideBackSupport;
import com.ss.android.common.app.SlideLayoutProvider;
import com.ss.android.common.ui.view.SlideLayout;
import com.ss.android.common.ui.view.WindowCallbackWrapper;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

public abstract class BasePage extends ContextWrapper implements KeyEvent.Callback, ActivityProvider,
        LifecycleCallbacksHost, ObjectRegistryOwner, SlideLayoutProvider {

    /**
     * Read once when the class loads; it gates every lifecycle log line below.
     */
    private static final boolean debugEnabled = Logger.debug();

    /**
     * Decides whether the constructor wraps the view in a SlideLayout, and is the value that show2
     * later applies to that layout.
     */
    private boolean slideable = true;

    private View contentView;
    private SlideLayout slideLayout;

    /**
     * Set by handleResultIntent and cleared by reset.
     */
    private Pair<Intent, ?> pendingResult;

    /**
     * Wraps the window callback that was in place at construction; attach installs it and detach
     * puts the wrapped one back.
     */
    private WindowCallbackWrapper windowCallback;

    private PageListenerGroup pageListeners = new PageListenerGroup();
    private SlideLayout.SlideCallback slideListener;
    private PageLifecycleListener lifecycleListener = new PageLifecycleBridge(this);

    /**
     * Read by SlidePageListener: when set and intercept returns true, a slide-close does not
     * finish the page.
     */
    SlideBackSupport.Interceptor backInterceptor;

    /**
     * Tracks key down/up pairs so that back tracking works; detach resets it so tracking does not
     * carry over into the next showing.
     */
    private final KeyEvent.DispatcherState keyDispatcher = new KeyEvent.DispatcherState();
    private final DependencyHolder appDelegate = new DependencyHolder();

    /**
     * Computed on ACTION_DOWN and reused for every later event of the same gesture.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    protected Activity activity;

    private boolean showing;
    private boolean created;
    private boolean resumed;
    private boolean started;
    private boolean destroyed;
    private boolean finishing;
    /**
     * Set by SlidePageListener when a slide closes the page.
     */
    boolean slideFinished;

    public BasePage(Activity activity) {
        this(activity, true);
    }

    /**
     * createView runs inside this constructor, so field initializers and constructor bodies of
     * subclasses have not run yet when it is called.
     */
    public BasePage(Activity activity, boolean animated) {
        super(activity);
        this.activity = activity;
        Window.Callback parentCallback = activity.getWindow().getCallback();
        // A window with no callback falls back to the activity itself as the callback that is
        // wrapped.
        if (parentCallback == null) {
            parentCallback = activity;
        }
        windowCallback = new PageWindowCallback(this, parentCallback);

        contentView = createView(LayoutInflater.from(getBaseContext()));

        // The animated argument overrides the field default before wrapping is decided.
        slideable = animated;
        if (slideable) {
            contentView = wrapWithSlideLayout(contentView);
        }
        // Runs last so that onCreate2 can already reach views through findView.
        dispatchCreate();
    }

    protected abstract View createView(LayoutInflater inflater);

    public View getVideoView() {
        return contentView;
    }

    /**
     * KeyEvent.dispatch calls back into onKeyDown, onKeyUp and related methods, using
     * keyDispatcher for tracking.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.dispatch(this, keyDispatcher, this);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Translate decor view coordinates into the content view's coordinates
            View decorView = activity.getWindow().getDecorView();
            final int offsetTop = DimenUtils.getTopOffset(decorView, contentView);
            final int offsetLeft = DimenUtils.getLeftOffset(decorView, contentView);

            // For example, with a decor scroll of 0 and a top offset of 100, touchOffsetY is -100,
            // so a touch at y=150 reaches the content at y=50.
            touchOffsetX = decorView.getScrollX() - offsetLeft;
            touchOffsetY = decorView.getScrollY() - offsetTop;
        }
        // offsetLocation changes the caller's event object itself.
        event.offsetLocation(touchOffsetX, touchOffsetY);
        boolean dispatched;
        // Exceptions from the view tree are reported and treated as unhandled instead of escaping
        // into the window.
        try {
            dispatched = contentView.dispatchTouchEvent(event);
        } catch (Throwable t) {
            Logger.throwException(t);
            dispatched = false;
        }
        return dispatched;
    }

    protected void dispatchWindowFocusChanged(boolean hasFocus) {
        contentView.dispatchWindowFocusChanged(hasFocus);
    }

    /**
     * True from attach until detach or reset.
     */
    public boolean isFullscreen() {
        return showing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starting tracking on back is what makes onKeyUp see isTracking for the same press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A canceled or untracked back release does not finish the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addLifecycleCallbacks(LifecycleCallbacks callback) {
        pageListeners.addListener(callback);
    }

    @Override
    public void removeLifecycleCallbacks(LifecycleCallbacks callback) {
        pageListeners.removeListener(callback);
    }

    /**
     * created is never cleared, not even by reset, so this runs once per instance.
     */
    final void dispatchCreate() {
        if (!created) {
            onCreate2();
            pageListeners.dispatchCreate();
            created = true;

            if (debugEnabled) {
                Logger.d("Page", "Page.onCreate:" + toString());
            }
        }
    }

    /**
     * Not guarded: each call notifies listeners again. It reapplies the slideable flag to a layout
     * that was created non-slideable.
     */
    public void show2() {
        setSlideable(slideable);
        onShow();
        pageListeners.notifyPageShow(this);
        if (debugEnabled) {
            Logger.d("Page", "Page.onShow:" + toString());
        }
    }

    final void dispatchStart() {
        if (!started) {
            onStart();
            pageListeners.dispatchStart();
            started = true;

            if (debugEnabled) {
                Logger.d("Page", "Page.onStart:" + toString());
            }
        }
    }

    /**
     * Starts the page first, so a resumed page is always started.
     */
    final void dispatchResume() {
        dispatchStart();
        if (!resumed) {
            onResume();
            pageListeners.dispatchResume();
            resumed = true;

            if (debugEnabled) {
                Logger.d("Page", "Page.onResume:" + toString());
            }
        }
    }

    final void dispatchPause() {
        if (resumed) {
            onPause();
            pageListeners.dispatchPause();
            resumed = false;

            if (debugEnabled) {
                Logger.d("Page", "Page.onPause:" + toString());
            }
        }
    }

    /**
     * Pauses first, so stop never leaves the page resumed.
     */
    final void dispatchStop() {
        dispatchPause();
        if (started) {
            onStop();
            pageListeners.dispatchStop();
            started = false;

            if (debugEnabled) {
                Logger.d("Page", "Page.onStop:" + toString());
            }
        }
    }

    /**
     * Destroys before notifying dismissal, so listeners see onDestroy before onPageDismiss.
     */
    public void dismiss2() {
        dispatchDestroy();
        onDismiss();
        pageListeners.notifyPageDismiss(this);
        if (debugEnabled) {
            Logger.d("Page", "Page.onDismiss:" + toString());
        }
    }

    /**
     * Pauses and stops before onDestroy; the destroyed flag keeps onDestroy to one run.
     */
    final void dispatchDestroy() {
        dispatchPause();
        dispatchStop();
        if (!destroyed) {
            onDestroy();
            pageListeners.dispatchDestroy();
            destroyed = true;

            if (debugEnabled) {
                Logger.d("Page", "Page.onDestroy:" + toString());
            }
        }
    }

    protected void onCreate2() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    public void onShow() {
    }

    /**
     * Clears the objects registered through register; overrides should call super to keep this.
     */
    public void onDismiss() {
        appDelegate.clear();
    }

    /**
     * Ignored while already showing. Because attach posts ResumePageTask before ShowPageTask is
     * posted here, resume runs before show2 on the queue.
     */
    public void handleResultIntent(Pair<Intent, ?> resultIntent) {
        if (!isFullscreen()) {
            pendingResult = resultIntent;
            attach();
            postToContent(new ShowPageTask(this));
        }
    }

    /**
     * showing is set at once, so the new window callback routes events to the page before the
     * posted resume runs.
     */
    final void attach() {
        showing = true;
        activity.getWindow().setCallback(windowCallback);
        if (LifecycleCallbacksHost.class.isInstance(activity)) {
            ((LifecycleCallbacksHost) activity).addLifecycleCallbacks(lifecycleListener);
        }
        postToContent(new ResumePageTask(this));
    }

    /**
     * Does nothing when not showing. detach posts StopPageTask first, so stop runs before the
     * dismiss and destroy.
     */
    public void hide() {
        if (isFullscreen()) {
            detach();
            postToContent(new DismissPageTask(this));
        }
    }

    /**
     * Used by PageLifecycleBridge on host destroy and by SlidePageListener; marks finishing before
     * hiding.
     */
    void performFinish() {
        finishing = true;
        finish();
    }

    final void detach() {
        showing = false;
        activity.getWindow().setCallback(windowCallback.getWrappedCallback());
        keyDispatcher.reset(this);
        if (LifecycleCallbacksHost.class.isInstance(activity)) {
            ((LifecycleCallbacksHost) activity).removeLifecycleCallbacks(lifecycleListener);
        }
        postToContent(new StopPageTask(this));
    }

    public boolean isFinishing() {
        return finishing;
    }

    /** The page is on its way out; the same as isFinishing. */
    public boolean isExiting() {
        return isFinishing();
    }

    public boolean isSlideFinished() {
        return slideFinished;
    }

    /**
     * Clears every state flag except created, so a reused page is not created again, and turns
     * sliding off.
     */
    public void reset() {
        resumed = false;
        started = false;
        destroyed = false;
        showing = false;
        finishing = false;
        slideFinished = false;
        pendingResult = null;
        setSlideable(false);
    }

    public void finish() {
        hide();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Pair<Intent, ?> getPendingResult() {
        return pendingResult;
    }

    /**
     * Searches from the root, which is the SlideLayout when the view was wrapped.
     */
    public final <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    public boolean postToContent(Runnable action) {
        return contentView.post(action);
    }

    @Override
    public <T> T register(T child) {
        return appDelegate.register(child);
    }

    /**
     * Stores the flag even when no layout exists, for example on a page built with animated false.
     */
    public void setSlideable(boolean animSlide) {
        slideable = animSlide;
        if (slideLayout != null) {
            slideLayout.setSlideable(animSlide);
        }
    }

    /**
     * Has no effect without a slide layout; otherwise it enables sliding before setting the edge
     * size.
     */
    public void setEdgeSize(int size) {
        if (slideLayout != null) {
            if (!slideable) {
                setSlideable(true);
            }
            slideLayout.setEdgeSize(size);
        }
    }

    public boolean isSlideable() {
        return slideable;
    }

    @Override
    public SlideLayout getSlideLayout() {
        return slideLayout;
    }

    /**
     * The layout starts non-slideable; show2 applies the page's flag.
     */
    private View wrapWithSlideLayout(View contentView) {
        if (slideable) {
            slideLayout = new SlideLayout(this);
            slideLayout.setId(R.id.page_slide_layout);
            slideLayout.addView(contentView, new SlideLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            slideLayout.setSlideable(false);
            // Keeps both the layout and its callback in fields so that setSlideable, setEdgeSize
            // and getSlideLayout can reach them later.
            slideLayout.setSlideCallback(slideListener = new SlidePageListener(this));
            contentView = slideLayout;
        }
        return contentView;
    }

    @Override
    public String toString() {
        // Used in the debug log lines; finishing and slideFinished are not included.
        return getClass().getSimpleName()
                + "@" + Integer.toHexString(hashCode())
                + "{showing = " + showing
                + ", created = " + created
                + ", resumed = " + resumed
                + ", started = " + started
                + ", destroyed = " + destroyed + "}";
    }
}
