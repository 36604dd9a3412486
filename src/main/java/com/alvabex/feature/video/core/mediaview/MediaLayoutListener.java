package com.alvabex.feature.video.core.mediaview;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.alvabex.feature.video.statistics.VideoEventReporter2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IMediaLayout;

/**
 * Player-side callbacks that a media layout uses to read playback state and to push view, surface,
 * orientation and size changes. Attach and detach calls come in pairs for the same layout and view
 * or surface.
 */
public interface MediaLayoutListener {
    Context getContext2();

    Article getArticle();

    VideoEventReporter2 getStatisticsHelper();

    String getVideoId();

    boolean isTransitioning();

    boolean isPlaying();

    boolean isPreparing();

    boolean isFullScreen();

    boolean isAdPlaying();

    boolean isNextEnabled();

    boolean isCompleted();

    boolean isLocked();

    boolean isPaused();

    boolean isLoading();

    void release();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void onExitFullScreen();

    void onEnterFullScreen();

    void setMuted(boolean muted);

    void onReplay();

    void onCompletion();

    void onLayoutAttached(IMediaLayout mediaLayout, View view);

    void onLayoutDetached(IMediaLayout mediaLayout, View view);

    void setTitle(String title);

    void setFullScreen(boolean fullScreen);

    void setOrientation(int orientation);

    void setLocked(boolean locked);

    void attachView(View view);

    void detachLayout(IMediaLayout mediaLayout, View view);

    void unbindLayout(IMediaLayout mediaLayout, View view);

    void attachLayoutWithMode(IMediaLayout mediaLayout, View view, int mode, boolean flag);

    void attachLayoutWithFlags(IMediaLayout mediaLayout, View view, boolean firstFlag, boolean secondFlag);

    void detachLayoutWithFlags(IMediaLayout mediaLayout, View view, boolean firstFlag, boolean secondFlag);

    void attachLayout(IMediaLayout mediaLayout, View view);

    void bindLayout(IMediaLayout mediaLayout, View view);

    void attachSurface(IMediaLayout mediaLayout, Surface surface);

    void detachSurface(IMediaLayout mediaLayout, Surface surface);

    void attachSurfaceHolder(IMediaLayout mediaLayout, SurfaceHolder surfaceHolder);

    void detachSurfaceHolder(IMediaLayout mediaLayout, SurfaceHolder surfaceHolder);

    void setPosition(int position, boolean flag);

    /**
     * Callers in this package pass the current animated value and the end value. reset is true
     * only from ProgressUpdateListener and ClearAnimatorRunnable, and both pass target 0.
     */
    void updateProgress(int value, int target, boolean reset);

    void updateRatio(float ratio, boolean flag, int value);

    void updateScale(float scale, int value, boolean firstFlag, boolean secondFlag);
}
