/*
 * Builds and places the player's view tree. initViews inflates the plugin layout through a themed,
 * PlaceholderView-wrapped inflater, then takes out the CoreVideoView and the two plugin areas and
 * makes the inflated top view the video view's root, so full-screen switching resizes the whole
 * tree. show and hide toggle visibility, and show also moves the tree under the given parent.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.widget.PlaceholderView;
import com.alvabex.feature.video.core.VideoLogger;
import com.zenretor.android.R;

public class MediaViewContainer {

  private View pluginView; // 插件UI所属VIEW
  private RelativeLayout pluginRoot; //插件UI能够嵌入插件的区域
  private RelativeLayout extendRoot;
  private CoreVideoView coreVideoView;

  private ViewGroup parentContainer; // 插件所属的播放器级别Container

  public MediaViewContainer(Context context, ViewGroup parentContainer) {
    this.parentContainer = parentContainer;
    initViews(context);
  }

  public View getView() {
    return pluginView;
  }

  public FrameLayout.LayoutParams getMediaLayoutParams() {
    return (pluginView != null) && (pluginView.getLayoutParams() instanceof FrameLayout.LayoutParams)
        ? (FrameLayout.LayoutParams) pluginView.getLayoutParams() : null;
  }

  public void setMediaLayoutParams(FrameLayout.LayoutParams lp) {
    if (pluginView != null) {
      pluginView.setLayoutParams(lp);
    }
  }


  /**
   * Only MATCH_PARENT, WRAP_CONTENT or positive sizes are applied; anything else keeps that
   * dimension, so setSize(0, 300) changes only the height.
   */
  public void setSize(int width, int height) {
    if (pluginView != null) {
      ViewGroup.LayoutParams lp = pluginView.getLayoutParams();
      if (lp == null) {
        VideoLogger.log("VideoContainer setLayoutParams Failed", false);
        return;
      }
      if (width == FrameLayout.LayoutParams.MATCH_PARENT || width == FrameLayout.LayoutParams.WRAP_CONTENT
          || width > 0) {
        lp.width = width;
      }
      if (height == FrameLayout.LayoutParams.MATCH_PARENT || height == FrameLayout.LayoutParams.WRAP_CONTENT
          || height > 0) {
        lp.height = height;
      }
      pluginView.setLayoutParams(lp);
    }
  }

  public boolean isVisible() {
    // INVISIBLE and GONE both count as not visible.
    return pluginView.getVisibility() == View.VISIBLE;
  }

  public void show(ViewGroup parent) {
    if (getView() != null) {
      getView().setVisibility(View.VISIBLE);
    }
    // Visibility is set first, then the view is moved under parent if it is elsewhere.
    changeRoot(parent);
  }

  public void hide() {
    if (getView() != null) {
      getView().setVisibility(View.GONE);
    }
  }

  public boolean shouldIgnoreOrientation()
  {
    return false;
  }

  protected void initViews(Context context) {
    pluginView = createInflater(context).inflate(R.layout.plugin_media_view_layout, null);
    coreVideoView = (CoreVideoView) pluginView.findViewById(
        R.id.plugin_video_media_view);
    pluginRoot = (RelativeLayout) pluginView.findViewById(R.id.plugin_video_plugin_root);
    extendRoot = (RelativeLayout) pluginView.findViewById(R.id.plugin_video_extend_root);
    // The inflated top view becomes the root that CoreVideoView stretches when going full screen.
    coreVideoView.setVideoRootView((ViewGroup) pluginView);
  }


  public VideoViewApi getVideoView() {
    return coreVideoView;
  }


  protected LayoutInflater createInflater(Context ctx) {
    // Inflation uses the application context with the Light NoActionBar theme applied, so the
    // views take that theme rather than the caller's.
    LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(ctx.getApplicationContext(),
            R.style.Theme_Light_NoActionBar));
    return PlaceholderView
        .wrapInflater(inflater, new InflaterFactoryProvider(this));
  }

  public ViewGroup getPluginRoot() {
    return pluginRoot;
  }

  public ViewGroup getExtendRoot() {
    return extendRoot;
  }

  /**
   * 将视图移到指定的 Container 中
   *
   * @param parent 当前的视频所在的 Container
   */
  private void changeRoot(ViewGroup parent) {
    VideoLogger.log("changeMediaViewRoot");
    if (getView().getParent() != parent) {
      UIUtils.removeFromParent(getView());
      // Re-checking the parent adds the view only if removal actually detached it; index 0 places
      // it below the parent's other children.
      if (getView().getParent() == null) {
        parent.addView(getView(), 0);
      }
    }
  }
}
