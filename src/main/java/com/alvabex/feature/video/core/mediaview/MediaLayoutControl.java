/*
 * Declares the operations a media layout offers beyond IMediaLayout. These cover sizing and
 * attaching the container, entering and leaving fullscreen, showing and hiding controls, loading,
 * retry and traffic tips, progress, time and seek updates, clarity lists, commodity marks and
 * panels, follow and end-page views, and release. It is only a contract, so any ordering or
 * threading rule lies with the implementations.
 */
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

public interface MediaLayoutControl extends IMediaLayout {
   /**
    * Plain mutable holder of four edge coordinates, returned by getVideoBounds; nothing here
    * enforces an invariant between the fields.
    */
   class VideoBounds {
      public int bottom;
      public int left;
      public int right;
      public int top;
   }

   VideoBounds getVideoBounds();

   ViewGroup getContainer();

   List<SSSeekBar.Mark> getCommodityMarks();

   /**
    * Uses the same b.d type that setSelectedVideo and setClarityList take.
    */
   com.ss.ttvideoengine.b.d getSelectedVideo();

   int getVisibility();

   boolean isTrafficTipShowing();

   boolean isControlsShowing();

   boolean isFinished();

   boolean isFollowButtonShowing();

   boolean isPlaying();

   boolean isSurfaceValid();

   boolean isDragging();

   boolean seekToPercent(int percent);

   boolean isAnimating();

   /**
    * listMode and the CtrlFlag set are passed together; being an EnumSet, the flag set cannot hold
    * null members.
    */
   void setStyle(boolean listMode, EnumSet<IMediaLayout.CtrlFlag> flags);

   void attachTo(ViewGroup parent);

   /**
    * The two-argument form carries no animate flag, so which default applies is left to the
    * implementation.
    */
   void exitFullScreen(ViewGroup parent, boolean playing);

   void exitFullScreen(ViewGroup parent, boolean playing, boolean animate);

   void enterFullScreen(ViewGroup parent, boolean playing, boolean animate);

   void setSelectedVideo(com.ss.ttvideoengine.b.d videoModel, View view);

   boolean updateVolume(Context context, int percent);

   void clearVideo();

   void dismissTrafficTip();

   void setLandscapeMode();

   void setPortraitMode();

   void hideControls();

   void hideFollowButton();

   void onComplete();

   void cancelAutoHide();

   void updateOrientationLayout();

   void releaseSurface();

   /**
    * The context arrives wrapped in a WeakReference, so the layout is not handed a strong
    * reference to it.
    */
   boolean showTrafficTip(WeakReference<Context> contextRef, com.ss.ttvideoengine.b.f videoInfo, long itemId);

   void resetState();

   void updateSeekTime(long position);

   void startAutoHide(long delay);

   void setListener(MediaLayoutListener listener);

   void setAutoRelease(boolean autoRelease);

   void setCover(ImageInfo imageInfo);

   void updateProgress(int percent);

   void setSurfaceVisibility(int visibility);

   void setBufferPercent(int percent);

   void setCommodityEnabled(boolean enabled);

   void setEndPageData(Object data);

   void setToolbarVisible(boolean visible, boolean compact);

   void setInstalledPackages(Set<String> packages);

   void showPlayButton(boolean show, boolean animate, boolean playing);

   void showControls(boolean animate, boolean playing);

   void setKeepScreenOn(boolean keepScreenOn);

   void setPausedState(boolean paused);

   void setAdButtonVisible(boolean visible);

   /**
    * LayoutAnimUpdateListener calls this on each animation frame with width -1 and the animated
    * height.
    */
   void setContainerSize(int width, int height);

   void setPlayable(boolean playable);

   void updateTime(long position, long duration);

   void setFollowButtonVisibility(int visibility);

   void setCommodityMarks(List<SSSeekBar.Mark> marks);

   void setPlayButtonEnabled(boolean enabled);

   void setTitle(String title);

   void setCommodityImage(String imageUrl);

   void setVideoSize(int width, int height);

   void setClarityList(String clarity, SparseArray<com.ss.ttvideoengine.b.d> videoModels);

   void updateToolbar(boolean compact, boolean danmakuOn, boolean animate, boolean resize);

   void setAutoPlayTipVisibility(int visibility);

   /**
    * The no-argument overload of showControls gives no animate or playing flags; their values are
    * left to the implementation.
    */
   void showControls();

   void showRetry();

   boolean showCommodity(Article article, int index);

   boolean updateDragProgress(Context context, boolean forward, boolean fromEdge, long position, long duration);

   void onRenderStart();

   void release();

   boolean getTopBarState();

   int getClarityCount();

   int getMediaHeight();

   ViewGroup getDanmakuContainer();

   boolean hideCommodity();

   void detachFrom(ViewGroup parent);

   void hideLoading();

   void showLoading();

   void showStallTip();

   /**
    * The no-argument overload of startAutoHide gives no delay, unlike startAutoHide(long), so the
    * delay is left to the implementation.
    */
   void startAutoHide();

   void unbindClick();

   void updateFocus();

   void onReplay();

   void onResume();

   void setCoverVisibility(int visibility);

   void showEndCover(boolean show);

   void showEndPanel(boolean recommendShowing);

   void setFullScreenSize(int width, int height);

   boolean isOverlayShowing();
}
