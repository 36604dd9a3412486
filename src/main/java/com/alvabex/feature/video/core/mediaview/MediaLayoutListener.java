/*
 * Callback contract a media layout uses to read playback state and hand user actions back to its
 * owner. In this package, the back, more, ad and close click listeners each map to one handler
 * here. The danmu animators report animated values through dispatchProgressUpdate.
 */
package com.alvabex.feature.video.core.mediaview;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.alvabex.feature.video.statistics.VideoEventReporter2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IMediaLayout;

public interface MediaLayoutListener {
    Context getContext();

    Article getArticle();

    /**
     * The navigation listener sends next and previous click events through this and skips logging
     * when it returns null.
     */
    VideoEventReporter2 getVideoStats();

    String getVideoId();

    String getCategoryName();

    boolean isVideoCompleted();

    boolean isPlaying();

    boolean isInFeed();

    boolean isFullScreen();

    boolean isAd();

    boolean handleFollowClick();

    boolean isStoppedAfterComplete();

    boolean isPaused();

    boolean isPortraitVideo();

    /**
     * Reached only when no floating presenter took the click first.
     */
    void handleBackClick();

    void handleMoreClick();

    void handleTouchUp();

    void handleReplayClick();

    void continuePlayOnMobile();

    void handleAdClick();

    void handleFullScreenBackClick();

    void showFlowTips();

    void setDanmakuEnabled(boolean enabled);

    void applyClarity();

    void pauseVideo();

    void handlePlayClick(IMediaLayout mediaLayout, View view);

    void handleRetryClick(IMediaLayout mediaLayout, View view);

    void handleEventReport(String enterFrom);

    void setOrientation(int orientation);

    void handleMediaViewClick(View view);

    void handleSeekStart(IMediaLayout mediaLayout, View view);

    void handleFullScreenClick(IMediaLayout mediaLayout, View view);

    void handleSeekProgress(IMediaLayout mediaLayout, View view, int progress, boolean fromUser);

    void handleFullScreenClick(IMediaLayout mediaLayout, View view, boolean toNature, boolean isRotation);

    void handleScreenClick(IMediaLayout mediaLayout, View view, boolean enableControl, boolean animate);

    /**
     * Receives the whole layout and the clicked view, unlike the click handlers that take no
     * arguments.
     */
    void handleCloseClick(IMediaLayout mediaLayout, View view);

    void handleSeekStop(IMediaLayout mediaLayout, View view);

    void onTextureCreated(IMediaLayout mediaLayout, Surface surface);

    void onTextureDestroyed(IMediaLayout mediaLayout, Surface surface);

    void onSurfaceCreated(IMediaLayout mediaLayout, SurfaceHolder surfaceHolder);

    void onSurfaceDestroyed(IMediaLayout mediaLayout, SurfaceHolder surfaceHolder);

    void handleShareChannelClick(int channel, boolean fullScreen);

    /**
     * Callers pass (0, 0, true) after the block animation ends, (value, 0, true) on each progress
     * animator frame, (value, targetOffset, false) while the edit block resizes, and (target,
     * target, false) once it settles outside full screen.
     */
    void dispatchProgressUpdate(int value, int target, boolean reset);

    void handleVolume(float ratio, boolean increase, int progress);

    void handleTouchProgress(float distance, int width, boolean forward, boolean fromEdge);
}
