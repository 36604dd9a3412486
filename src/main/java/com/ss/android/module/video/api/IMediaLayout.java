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
     * Each flag has a same-named counterpart, prefixed with Style_ and in the same order, in
     * IXGVideoController.VideoControllerStyle. When adding a flag, add it to both lists.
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

    /**
     * This sets the playing state; it does not start or stop playback itself.
     */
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

    /**
     * Returns a boolean, so callers can check whether the host item was taken.
     */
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
     * The second argument only chooses whether the visibility change is animated.
     */
    void setControlsVisible(boolean isControlsVisible, boolean animate);

    /**
     * Width comes first, then height, the same order as getLayoutWidth and getLayoutHeight.
     */
    void setSize(int width, int height);

    void setMuted(boolean isMuted);

    void setLoopMode(boolean loop);

    void setProgress(int position);

    void setAutoPlay(boolean autoPlay);

    void setFullScreenMode(boolean isFullScreen);
}
