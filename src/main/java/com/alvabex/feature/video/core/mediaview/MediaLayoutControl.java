package com.alvabex.feature.video.core.mediaview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.SSSeekBar;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.video.api.IMediaLayout;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Contract for the player's media layout on top of IMediaLayout: queries on playback and control
 * state, plus setters the player drives. Several overloads take unnamed boolean pairs or triples
 * whose meaning is set by the implementation, so check it before passing values.
 */
public interface MediaLayoutControl extends IMediaLayout {
   /**
    * Mutable video-area rectangle with public fields; nothing here keeps left <= right or top <=
    * bottom.
    */
   class VideoBounds {
      public int bottom;
      public int left;
      public int right;
      public int top;
   }

   VideoBounds getBounds();

   ViewGroup getContainer();

   List<SSSeekBar.Mark> getSeekBarMarks();

   com.ss.ttvideoengine.b.d getVideoModel();

   int getPlayerState();

   boolean isAdShowing();

   boolean isControlsShowing();

   boolean isFinished();

   boolean isPaused();

   boolean isPlaying();

   boolean isReplayable();

   boolean isSeeking();

   boolean isTabSelected(int index);

   boolean isTransitioning();

   void applyFlags(boolean show, EnumSet<IMediaLayout.CtrlFlag> flags);

   void attachTo(ViewGroup parent);

   void attachTo(ViewGroup parent, boolean flag);

   void attachTo(ViewGroup parent, boolean first, boolean second);

   void attachWithAnimation(ViewGroup parent, boolean first, boolean second);

   void bindVideoView(com.ss.ttvideoengine.b.d videoModel, View view);

   boolean checkLaunch(Context context, int type);

   void clearDisplay();

   void dismissPanel();

   void enterFullscreen();

   void exitFullscreen();

   void hideControls();

   void hideShareView();

   void onPlayCompleted();

   void pauseVideo();

   void refreshLayout();

   void releaseResources();

   /**
    * The context comes through a WeakReference, so it may already be cleared when it is read.
    */
   boolean resumePlayback(WeakReference<Context> contextRef, com.ss.ttvideoengine.b.f videoInfo, long position);

   void resetState();

   void seekTo(long position);

   void setBufferedPosition(long position);

   void setCallback(MediaLayoutListener listener);

   void setCompactMode(boolean compact);

   void setCoverImage(ImageInfo imageInfo);

   void setCurrentPosition(int position);

   void setDisplayMode(int mode);

   void setDuration2(int duration);

   void setEnabledFlag(boolean enabled);

   void setExtra(Object extra);

   void setFullscreenState(boolean first, boolean second);

   void setHiddenItems(Set<String> items);

   void setLayoutState(boolean first, boolean second, boolean third);

   void setLoadingState(boolean first, boolean second);

   void setLocked(boolean locked);

   void setMuted(boolean muted);

   void setNightMode(boolean nightMode);

   void setPadding(int first, int second);

   void setPlayable(boolean playable);

   void setProgressRange(long start, long end);

   void setQuality(int quality);

   void setSeekBarMarks(List<SSSeekBar.Mark> marks);

   void setStateFlag(boolean flag);

   void setTitleText(String title);

   void setVideoId(String videoId);

   void setVideoSize(int width, int height);

   void setVideoUrls(String videoId, SparseArray<com.ss.ttvideoengine.b.d> videoModels);

   void setVisibilityFlags(boolean first, boolean second, boolean third, boolean fourth);

   void setVolumeLevel(int level);

   void showControls();

   void showShareView();

   boolean shouldShowShare(Article article, int type);

   boolean startPlayback(Context context, boolean first, boolean second, long start, long end);

   void startVideo();

   void stopVideo();
}
