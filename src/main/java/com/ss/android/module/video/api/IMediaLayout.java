/*
 * Declares what a video player's on-screen layout offers its controller: the media and control
 * views, layout size and params, full screen, bars and buttons, cover image, danmaku view, and
 * playback flags such as mute, loop, progress and auto play. Callers push state in through the
 * setters and read it back through isPlaying, isFullScreen, isFixedSize and the view getters. The
 * lower part adds default methods under other names, and each of them forwards to exactly one
 * abstract member. An implementation therefore supplies only the abstract members, and every alias
 * follows whatever those do.
 */
package com.ss.android.module.video.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.LastNextCoordinator;

/**
 * MediaLayout api.
 */
public interface IMediaLayout {

    /**
     * Five layout control flags; the constants and their order match
     * IXGVideoController.VideoControllerStyle once its Style_ prefix is dropped.
     */
    enum CtrlFlag {
        hideCloseBtn,
        alwaysShowBackBtn,
        alwaysShowMediaView,
        fixedSize,
        hideBackBtn
    }

    /**
     * 是否正在播放视频。
     */
    boolean isPlaying();

    void setPlayingState(boolean playingState);

    View getTopBar();

    int getLayoutWidth();

    int getLayoutHeight();

    void setMediaLayoutParams(FrameLayout.LayoutParams params);

    FrameLayout.LayoutParams getMediaLayoutParams();

    View getMediaView();

    View getControlView();

    /**
     * Show fullscreen.
     */
    void showFullScreen();

    int getMediaViewId();

    void resetLayout();

    void dismissMask();

    void setBackClickListener(View.OnClickListener listener);

    boolean attachHost(AutoPlayCoordinator.AutoPlayItem item);

    void setCallback(LastNextCoordinator.ControlClickListener callback);

    void bindControllerState(SpecialTradeView state);

    void showCloseButton();

    boolean isFixedSize();

    void hideBackButton();

    DanmakuViewProvider getDanmakuView();

    void attachTo(ViewGroup container);

    void hideBottomBar();

    void setCoverImage(ImageInfo coverImage);

    /**
     * The animate flag is the caller's choice here; setControlVisibility below always passes
     * false.
     */
    void setControlsVisible(boolean isControlsVisible, boolean animate);

    /**
     * setLayoutSize and resizeVideo forward here with their arguments unchanged, so a change to
     * how size is applied reaches all three names.
     */
    void setSize(int width, int height);

    void setMuted(boolean isMuted);

    void setLoopMode(boolean loop);

    void setProgress(int position);

    void setAutoPlay(boolean autoPlay);

    void setFullScreenMode(boolean isFullScreen);

    // ---- Asked by callers; no member above covers them ----

    boolean isFullScreen();

    /** The cover image view shown before playing. */
    View getCoverView();

    /** Height the layout adds around the video (bars, margins), in pixels. */
    int getExtraHeight();

    void setFixedHeight(boolean fixedHeight);

    void setListMode(boolean listMode);

    void setFloatingMode(boolean floating);

    void resetFloatingState();

    void setZoomAnimating(boolean animating);

    void onDetailShow();

    void onTransitionStart();

    void setEmbeddedAdClickListener(View.OnClickListener listener);

    void setLastNextEnabled(boolean lastEnabled, boolean nextEnabled);

    void setOverlayShowing(boolean showing);

    void setSpecialTradeShowing(boolean showing);

    void updateFollowState(boolean followed);

    void updateSubscribeState(boolean subscribed);

    void onDanmakuSent();

    void onDanmakuInputCancelled();

    // ---- Other names callers use for the members above ----

    default View getLayoutView() {
        // getLayoutView, getLayoutRoot and getView all return getMediaView, so overriding
        // getMediaView changes all three, while overriding one alias alone leaves the other two on
        // the media view.
        return getMediaView();
    }

    default View getLayoutRoot() {
        return getMediaView();
    }

    default View getView() {
        return getMediaView();
    }

    default DanmakuViewProvider getDanmakuViewProvider() {
        // getDanmakuViewProvider, getDanmakuContext and getDanmakuHolder all return the same
        // getDanmakuView result.
        return getDanmakuView();
    }

    default DanmakuViewProvider getDanmakuContext() {
        return getDanmakuView();
    }

    default DanmakuViewProvider getDanmakuHolder() {
        return getDanmakuView();
    }

    default FrameLayout.LayoutParams getLayoutParams() {
        // getLayoutParams and getContainerLayoutParams read through getMediaLayoutParams, and
        // setLayoutParams writes through setMediaLayoutParams, so all four names reach the same
        // pair of members.
        return getMediaLayoutParams();
    }

    default FrameLayout.LayoutParams getContainerLayoutParams() {
        return getMediaLayoutParams();
    }

    default void setLayoutParams(FrameLayout.LayoutParams params) {
        setMediaLayoutParams(params);
    }

    default void setLayoutSize(int width, int height) {
        setSize(width, height);
    }

    default void resizeVideo(int width, int height) {
        setSize(width, height);
    }

    default void setLastNextClickListener(LastNextCoordinator.ControlClickListener listener) {
        setCallback(listener);
    }

    default boolean updateAutoPlayItem(AutoPlayCoordinator.AutoPlayItem item) {
        // Returns attachHost's boolean unchanged.
        return attachHost(item);
    }

    default void addSpecialTradeView(SpecialTradeView view) {
        // addSpecialTradeView and addOverlayView both hand the view to bindControllerState; the
        // two names behave the same.
        bindControllerState(view);
    }

    default void addOverlayView(SpecialTradeView view) {
        bindControllerState(view);
    }

    /** View.VISIBLE shows the controls, any other value hides them; never animated. */
    default void setControlVisibility(int visibility) {
        setControlsVisible(visibility == View.VISIBLE, false);
    }
}
