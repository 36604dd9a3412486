/*
 * Base activity for pages that lay a video player over their content. The player host and its
 * controller are built lazily, once, by the first call to getVideoController,
 * prepareVideoContainer or deliverResult, and the player view is stacked just above the title bar.
 * ActivityVideoListener receives visibility events from the controller, and ActivityEventListener,
 * registered in initViews, reattaches that listener on each resume and calls onViewHidden on stop.
 * Back presses go to a full-screen controller first.
 */
package com.ss.android.module.video;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.page.PageGroup;
import com.ss.android.article.base.page.PageResultListener;
import com.ss.android.article.base.page.PageVisibilityListener;
import com.ss.android.common.app.LifecycleDispatcher;
import com.ss.android.common.app.ActivityHost;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IVideoControllerHost;
import com.ss.android.module.video.api.IVideoControllerListener;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

public abstract class BaseVideoActivity extends TitleBarActivity
        implements PageResultListener, ActivityHost.Callback, IVideoControllerHost {

    /**
     * One listener instance serves the whole activity life: it is handed to the controller when
     * the controller is created, reattached on each resume and cleared in onDestroy.
     */
    private IVideoControllerListener controllerListener = new ActivityVideoListener(this);
    protected LifecycleCallbacks lifecycleHelper;
    protected IXGVideoController videoController;
    protected PageVisibilityListener snackBarHelper;
    protected VideoHost playerContainer;

    public BaseVideoActivity() {
    }

    @Override
    protected LifecycleDispatcher createPageHelper() {
        // Delegates to createDelegate, so subclasses swap the page group there; the PageGroup
        // casts in onActivityResult and SnackBarCallback rely on the result being a PageGroup.
        return createDelegate();
    }

    protected PageGroup createDelegate() {
        return new PageGroup();
    }

    public IVideoControllerListener getControllerListener() {
        return controllerListener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Lifecycle callbacks exist only after initViews runs, so resume and stop forwarding
        // starts from then on.
        lifecycleHelper = new ActivityEventListener(this);
        addLifecycleCallbacks(lifecycleHelper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pages in the group see the result before the superclass handles it.
        if (PageGroup.class.isInstance(getPageHelper())) {
            ((PageGroup) getPageHelper()).dispatchActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void attachControllerListener() {
        // The controller is created lazily, so a resume before first use finds none and does
        // nothing.
        if (videoController != null) {
            videoController.setControllerListener(controllerListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the player layout is shown again, and only when the controller reports the video as
        // visible.
        View videoView = findVideoView();
        UIUtils.setViewVisibility(videoView, View.VISIBLE);
    }

    /**
     * Empty hook, called from ActivityEventListener on every stop.
     */
    void onViewHidden() {
    }

    @Override
    public IXGVideoController getVideoController() {
        // Builds the player host and controller on the first call; the result can still be null
        // when the provider created no controller.
        initVideoContainer();
        return videoController;
    }

    @Override
    public void prepareVideoContainer() {
        initVideoContainer();
    }

    @Override
    public final void onBackPressed() {
        if (!interceptBack()) {
            super.onBackPressed();
        }
    }

    protected boolean interceptBack() {
        if (isFinishing()) {
            // While finishing, the press is consumed, so a repeated back never reaches the
            // superclass.
            return true;
        } else {
            // handleBackPress is asked only in full screen; a false result lets the activity
            // handle the press normally.
            return videoController != null
                    && videoController.isFullScreen()
                    && videoController.handleBackPress(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoController != null) {
            // Detaching stops the controller from calling back into this destroyed activity.
            videoController.setControllerListener(null);
        }
    }

    protected void onVideoVisibilityChanged(boolean visible) {
    }

    /** A parent for the player view chosen by a subclass; null puts it in the content view. */
    protected ViewGroup customContainer;

    private void initVideoContainer() {
        // Guarded by playerContainer, so the whole setup runs once; customContainer must be set
        // before the first call to have any effect.
        if (playerContainer == null) {
            VideoHost container = ModuleContainer.getModule(DetailRouter.class).getVideoHost(this);
            playerContainer = container;
            View root = container.getVideoView();
            View parent;
            if (customContainer != null) {
                // use custom parent.
                parent = customContainer;
            } else {
                // use android.R.id.content.
                parent = getWindow().getDecorView().findViewById(android.R.id.content);
            }
            // Other parent types are left alone, and the player view is then not added to the
            // hierarchy.
            if (parent instanceof RelativeLayout || parent instanceof FrameLayout) {
                ((ViewGroup) parent).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (titleBar != null) {
                // One above the title bar's elevation keeps the player drawn over it.
                ViewCompat.setElevation(root, ViewCompat.getElevation(titleBar) + 1);
            }

            FrameLayout videoContainer = container.getVideoContainer();
            // A controller that is already present is kept; only a new one is registered with the
            // provider module and the host.
            if (videoController == null) {
                // create video controller.
                VideoControllerProvider provider = ModuleContainer.getModule(VideoControllerProvider.class);
                IXGVideoController controller = provider.createVideoControllerWithStyle(this, videoContainer, true, null);
                if (controller != null) {
                    controller.setControllerListener(controllerListener);
                }
                ModuleContainer.getModule(VideoControllerProvider.class).setVideoController(controller);
                videoController = controller;
                container.setVideoController(videoController);
            }

            // The top margin keeps the video below the title bar; with a translucent status bar
            // that height is added, e.g. a 48 px bar plus a 24 px status bar gives 72 px.
            int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.material_title_bar_height);

            if (StatusBarUtils.isTranslucentStatusBar(this)) {
                titleBarHeight += UIUtils.getStatusBarHeight(this);
            }
            UIUtils.updateLayoutMargin(videoContainer, -3, titleBarHeight, -3, 0);

            // Created here so deliverResult can hand it to the host as its page visibility
            // listener.
            snackBarHelper = new SnackBarCallback(this);
        }
    }

    protected void onSnackBarVisibilityChanged(BasePage page, boolean visible) {
    }

    @Override
    public void deliverResult(Pair<Intent, ?> result) {
        initVideoContainer();
        // initVideoContainer runs first, so a result that arrives before any other player use
        // still finds a host; a null result or null second value is dropped with a debug log.
        if (playerContainer == null || result == null || result.second == null) {
            if (Logger.debug()) {
                Logger.d("BaseVideoActivity", "BaseVideoActivity.showVideoDetail:params is invalid.");
            }
            return;
        }
        Intent intent = result.first;
        // Only intents whose component names the VideoHost class are handled; any other intent is
        // dropped.
        if (intent == null || intent.getComponent() == null || !TextUtils.equals(VideoHost.class.getName(),
        intent.getComponent().getClassName())) {
            if (Logger.debug()) {
                Logger.d("BaseVideoActivity", "BaseVideoActivity.showVideoDetail:params is invalid.");
            }
            return;
        }

        // The listener is set before the result is handled, so page show and dismiss events caused
        // by this result reach SnackBarCallback.
        playerContainer.setPageVisibilityListener(snackBarHelper);
        playerContainer.handleResultIntent(result);
    }

    @Override
    public void hideVideoView() {
        View videoView = findVideoView();
        // Nothing is hidden when the video is not visible.
        UIUtils.setViewVisibility(videoView, View.GONE);
    }

    private View findVideoView() {
        View videoView = null;
        // Returns null unless a controller exists, reports its video as visible and has a media
        // layout; onResume and hideVideoView pass that value to setViewVisibility.
        if (videoController != null && videoController.isVideoVisible()) {
            IMediaLayout layout = videoController.getMediaLayout();
            if (layout != null) {
                videoView = layout.getLayoutRoot();
            }
        }
        return videoView;
    }
}
