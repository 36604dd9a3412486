/*
 * Hosts the video surface (a TextureVideoView, or an SSSurfaceView inflated from a stub when
 * useSurfaceView is set), reports its lifecycle to a SurfaceCallback and sizes it to the video's
 * aspect ratio inside either the screen or an inline box. Full-screen switching rewrites the
 * layout params of the root view given to setVideoRootView, then flips the fullScreen flag, then
 * requests an activity orientation, in that order. While the view is attached, an
 * OrientationListener receives sensor orientations and posts what-1 messages to handler, which
 * handleMsg turns into entering, leaving or re-orienting full screen. orientationSwitching, set by
 * requestOrientation and cleared by ResetOrientationTask 300 ms later, mutes the sensor during a
 * switch.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.Handler;
import com.alvabex.feature.video.helper.OrientationManager;
import com.alvabex.feature.video.widget.texture.SSSurfaceView;
import com.alvabex.feature.video.widget.texture.TextureVideoView;
import com.ss.android.common.app.ScreenOrientationListener;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.FullScreenUtils;
import com.ss.android.common.util.ViewUtils;
import com.zenretor.android.R;

public class CoreVideoView extends RelativeLayout implements
    SurfaceHolder.Callback, TextureView.SurfaceTextureListener, Handler.MessageCallback, VideoViewApi {

  static final String TAG = "CoreVideoView";

  // Values of the requested screen orientation
  static final int ORIENTATION_UNKNOWN = -1;
  /**
   * These match Android's ActivityInfo screen-orientation values, so requestOrientation passes
   * them straight to Activity.setRequestedOrientation, and getCurrentOrientation maps display
   * rotations onto the same set.
   */
  static final int ORIENTATION_LANDSCAPE = 0;
  static final int ORIENTATION_PORTRAIT = 1;
  static final int ORIENTATION_REVERSE_LANDSCAPE = 8;
  static final int ORIENTATION_REVERSE_PORTRAIT = 9;

  private final int defaultMode = 1;
  /**
   * Read only by initView during construction, so changing it afterwards does not change which
   * surface is used.
   */
  private boolean useSurfaceView = false;
  private View surfaceView;
  /**
   * Zero until setVideoSize is called; while either dimension is not positive, computeSurfaceSize
   * returns null and the surface keeps its current layout size.
   */
  private int videoWidth;
  private int videoHeight;
  private SurfaceCallback videoViewCallback;
  private FullScreenCallback fullScreenCallback;

  /**
   * Carries only message what 1: a delayed rotation request from OrientationListener with the
   * target orientation in arg1. setRotateEnabled(false) and disableAutoRotate cancel it.
   */
  Handler handler = new Handler(this);

  private boolean fullScreen = false;
  /**
   * When true, full screen uses the screen dimensions unswapped and requestOrientation leaves the
   * activity orientation alone.
   */
  private boolean portrait = false;

  private boolean rotateEnabled = true;
  /**
   * Package-private so OrientationListener can read them; with lockedToLandscape true, portrait
   * readings are dropped.
   */
  boolean autoRotateEnabled = true;
  boolean lockedToLandscape = false;
  /**
   * True from each requestOrientation until ResetOrientationTask runs 300 ms later;
   * OrientationListener ignores readings meanwhile, so the switch itself does not trigger another
   * rotation.
   */
  boolean orientationSwitching = false;


  /**
   * Captured once in the constructor and not refreshed.
   */
  private int screenWidth;
  private int screenHeight;
  private ViewGroup videoRootView;
  /**
   * Inline box written by setVideoLayout and overwritten by toggleRootLayout on entering full
   * screen; it sizes the surface when not full screen and restores the root view on exit.
   */
  private int savedTopMargin = 0;
  private int savedLeftMargin = 0;

  private int savedWidth = 0;
  private int savedHeight = 0;
  /**
   * Holds the margins, not padding, of the root view's parent while full screen, so they can be
   * put back on exit.
   */
  private Rect savedPadding = new Rect();

  OrientationManager orientationSensor;

  /**
   * When false, toggleRootLayout only records the root view's layout and never rewrites it.
   */
  private boolean isRoot = true;

  private ScreenOrientationListener orientationListener = new OrientationListener(this);

  public CoreVideoView(Context context) {
    this(context, null);
  }

  public CoreVideoView(Context context,
      AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CoreVideoView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    screenWidth =  DimenUtils.getScreenWidth(context);
    screenHeight = DimenUtils.getScreenHeight(context);
    // The sensor is created here but only enabled once the view is attached to a window.
    orientationSensor = new OrientationManager(getContext());
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.video_media_view, this);
    if (useSurfaceView) {
      ViewStub stub = (ViewStub) root.findViewById(R.id.surface_view_stub);
      stub.inflate();
      surfaceView = root.findViewById(R.id.surface_view);
    } else {
      surfaceView = root.findViewById(R.id.texture_video);
    }
    // This view becomes the surface's listener, so the surface callbacks below are what feed the
    // SurfaceCallback.
    if (surfaceView != null) {
      if (surfaceView instanceof SSSurfaceView) {
        ((SSSurfaceView)surfaceView).getHolder().addCallback(this);
      } else if (surfaceView instanceof TextureVideoView) {
        ((TextureVideoView)surfaceView).setSurfaceTextureListener(this);
      }
    }
  }


  public void setIsRoot(boolean isRoot) {
    this.isRoot = isRoot;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Tracking starts on attach and stops on detach, so no rotation messages are produced for a
    // view outside a window.
    setTrackOrientation(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    setTrackOrientation(false);
  }

  @Override
  public void setSurfaceViewVisible(int visiable) {
    if (surfaceView != null) {
      surfaceView.setVisibility(visiable);
    }
  }

  private void updateSurfaceSize() {
    if (surfaceView != null) {
      Pair<Integer, Integer> size = computeSurfaceSize();
      ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
      // A null size (video size unknown or no usable box) leaves the current layout params
      // untouched.
      if (params != null && size != null) {
        params.width = size.first;
        params.height = size.second;
        surfaceView.setLayoutParams(params);
      }
    }
  }



  @Override
  public void setVideoSize(int videoWidth, int videoHeight) {
    this.videoWidth = videoWidth;
    this.videoHeight = videoHeight;
    updateSurfaceSize();
  }

  @Override
  public void setVideoLayout(int width, int height, int topMargin, int leftMargin) {
    // Only stores the box; the surface is not refitted until the next updateSurfaceSize, for
    // example through setVideoSize or setFullScreen.
    this.savedWidth = width;
    this.savedHeight = height;
    this.savedTopMargin = topMargin;
    this.savedLeftMargin = leftMargin;
  }

  public void setFullScreen(boolean fullScreen) {
    if (this.fullScreen != fullScreen) {
      this.fullScreen = fullScreen;
      updateSurfaceSize();
      // Keep-screen-on is reported as following the full-screen state.
      if (videoViewCallback != null) {
        videoViewCallback.onKeepScreenOnChanged(fullScreen);
      }
      if (fullScreenCallback != null) {
        fullScreenCallback.onFullScreenChanged(fullScreen);
      }
    } else {
      // With the state unchanged only the refit runs, so calling setFullScreen with the current
      // value acts as a resize.
      updateSurfaceSize();
    }
  }

  @Override
  public boolean isFullScreen() {
    return fullScreen;
  }

  /**
   * True once the video size is known.
   */
  @Override
  public boolean isReady() {
    return videoWidth > 0 && videoHeight > 0;
  }



  public void setPortrait(boolean portrait) {
    this.portrait = portrait;
  }

  @Override
  public void setSurfaceKeepScreenOn(boolean keep) {
    if (surfaceView != null) {
      Logger.d("EndPatch", "setKeepScreenOn#" + keep);
      surfaceView.setKeepScreenOn(keep);
    }
  }

  @Override
  public void setVideoViewCallback(SurfaceCallback videoViewCallback) {
    this.videoViewCallback = videoViewCallback;
  }

  @Override
  public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
    this.fullScreenCallback = fullScreenCallback;
  }

  @Override
  public void setRotateEnabled(boolean rotateEnabled) {
    this.rotateEnabled = rotateEnabled;
    // Disabling drops any rotation already queued by the sensor within its 300 ms delay.
    if (!rotateEnabled && handler != null) {
      handler.removeMessages(1);
    }
  }

  public boolean isRotateEnabled() {
    return rotateEnabled;
  }

  @Override
  public void disableAutoRotate() {
    Logger.d(TAG, "disableAutoRotate");
    this.autoRotateEnabled = false;
    if (handler != null) {
      handler.removeMessages(1);
    }
  }

  @Override
  public void enableAutoRotate() {
    Logger.d(TAG, "enableAutoRotate");
    this.autoRotateEnabled = true;
  }

  @Override
  public void enterFullScreen() {
    boolean orientation = false;
    if (orientationSensor != null) {
      // Matching the sensor keeps a device held in reverse landscape from flipping on entry; any
      // other reading requests plain landscape.
      orientation = ORIENTATION_REVERSE_LANDSCAPE == orientationSensor.getOrientation();
    }
    // The root layout is saved before setFullScreen, which must precede requestOrientation because
    // that reads isFullScreen to choose FullScreenUtils.enter.
    toggleRootLayout(true, isRoot);
    setFullScreen(true);
    requestOrientation(orientation ? ORIENTATION_REVERSE_LANDSCAPE : ORIENTATION_LANDSCAPE);
  }

  /**
   * Unlike enterFullScreen and exitFullScreen, this leaves the root layout alone and requests an
   * orientation only when going full screen.
   */
  public void toggleFullScreen(boolean isFull) {
    setFullScreen(isFull);
    if (isFull) {
      boolean orientation = false;
      if (orientationSensor != null) {
        orientation = ORIENTATION_REVERSE_LANDSCAPE == orientationSensor.getOrientation();
      }
      requestOrientation(orientation ? ORIENTATION_REVERSE_LANDSCAPE : ORIENTATION_LANDSCAPE);
    }
  }

  @Override
  public void exitFullScreen() {
    toggleRootLayout(false, isRoot);
    setFullScreen(false);
    // By now fullScreen is false, so requestOrientation calls FullScreenUtils.exit.
    requestOrientation(ORIENTATION_PORTRAIT);
  }

  @Override
  public void setVideoRootView(ViewGroup videoRootView) {
    this.videoRootView = videoRootView;
  }

  @Override
  public void handleMsg(Message msg) {
    switch (msg.what) {
      case 1: {
        int targetOrientation = msg.arg1;
        // Acts only when rotation is allowed, the target differs from the window's current
        // orientation and the current orientation is readable.
        if (isRotateEnabled() && targetOrientation != getCurrentOrientation()
            && targetOrientation != ORIENTATION_UNKNOWN) {
          if (targetOrientation == ORIENTATION_PORTRAIT) {
            if (isFullScreen()) {
              // A callback returning true from interceptRotation keeps the current full-screen
              // state.
              if (fullScreenCallback == null || !fullScreenCallback
                  .interceptRotation(false)) {
                exitFullScreen();
              }
            }
          } else {
            if (isFullScreen()) {
              // Already full screen, so only the orientation changes, such as landscape to reverse
              // landscape, without touching the layout.
              requestOrientation(targetOrientation);
            } else {
              if (fullScreenCallback == null || !fullScreenCallback
                  .interceptRotation(true)) {
                enterFullScreen();
              }
            }
          }
        }
      }
      break;
    }
  }


  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The screen is kept on exactly while a surface exists.
    setSurfaceKeepScreenOn(true);
    if (videoViewCallback != null) {
      videoViewCallback.onSurfaceHolderCreated(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    setSurfaceKeepScreenOn(false);
    if (videoViewCallback != null) {
      videoViewCallback.onSurfaceHolderDestroyed(holder);
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
      int height) {
    setSurfaceKeepScreenOn(true);
    if (videoViewCallback != null) {
      // Each event wraps the SurfaceTexture in a new Surface object.
      videoViewCallback.onSurfaceCreated(new Surface(surfaceTexture));
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    setSurfaceKeepScreenOn(false);
    if (videoViewCallback != null) {
      videoViewCallback.onSurfaceDestroyed(new Surface(surfaceTexture));
    }
    // Returning false tells TextureView not to release the SurfaceTexture itself.
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

  }

  public boolean isPortrait() {
    return portrait;
  }

  /**
   * Fits the video inside a box scaled to the box width, falling back to the box height when too
   * tall. Example: full screen, landscape, screen 1080x1920 gives box 1920x1080; a 640x640 video
   * scales by 3 to height 1920, which exceeds 1080, so it scales by 1.6875 instead, giving
   * 1080x1080.
   */
  private Pair<Integer, Integer> computeSurfaceSize() {
    int maxWidth = 0;
    int maxHeight = 0;
    if (isFullScreen()) {
      if (isPortrait()) {
        maxWidth = screenWidth;
        maxHeight = screenHeight;
      } else {
        maxWidth = screenHeight;
        maxHeight = screenWidth;
      }
    } else {
      // A saved width that is negative, such as a MATCH_PARENT copied by toggleRootLayout, fails
      // the maxWidth > 0 check below and yields null.
      if (savedWidth != 0 && savedHeight != 0) {
        maxWidth = savedWidth;
        maxHeight = savedHeight;
      } else if (getParent() instanceof View) {
        maxWidth = ((View) getParent()).getWidth();
        maxHeight = ((View) getParent()).getHeight();
      }
    }
    Pair<Integer, Integer> result = null;
    if (videoHeight > 0 && videoWidth > 0) {
      if (maxWidth > 0) {
        float widthRatio = maxWidth * 1.0f / videoWidth;
        int h = (int) (widthRatio * videoHeight);
        if (h > maxHeight) {
          float heightRatio = maxHeight * 1.0f / videoHeight;
          h = maxHeight;
          maxWidth = (int) (heightRatio * videoWidth);
        } else {
          maxHeight = h;
        }
        result = Pair.create(maxWidth, maxHeight);
      }
    }
    return result;
  }

  /**
   * The listener is added before enabling and removed after disabling, so it sees every reading
   * while tracking is on.
   */
  private void setTrackOrientation(boolean isTrack) {
    if (orientationSensor != null) {
      if (isTrack) {
        orientationSensor.addListener(orientationListener);
        orientationSensor.enable();
      } else {
        orientationSensor.disable();
        orientationSensor.removeListener(orientationListener);
      }
    }
  }


  /**
   * Returns ORIENTATION_UNKNOWN (-1) when the view has no Activity; ROTATION_0 maps to portrait,
   * ROTATION_90 to landscape, ROTATION_180 to reverse portrait and ROTATION_270 to reverse
   * landscape.
   */
  final int getCurrentOrientation() {
    Activity activity = ViewUtils.findActivity(this);
    WindowManager wm = activity != null ? activity.getWindowManager() : null;
    if (wm == null) {
      return ORIENTATION_UNKNOWN;
    }
    switch (wm.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_0:
        return ORIENTATION_PORTRAIT;
      case Surface.ROTATION_90:
        return ORIENTATION_LANDSCAPE;
      case Surface.ROTATION_180:
        return ORIENTATION_REVERSE_PORTRAIT;
      case Surface.ROTATION_270:
        return ORIENTATION_REVERSE_LANDSCAPE;
      default:
        return -1;
    }
  }


  private void requestOrientation(int orientation) {
    orientationSwitching = true;
    handler.postDelayed(new ResetOrientationTask(this), 300);
    final Activity activity = ViewUtils.findActivity(this);
    // Portrait videos go full screen without forcing the activity to rotate.
    if (!isPortrait()) {
      try {
        activity.setRequestedOrientation(orientation);
      } catch (Throwable ignored) {
      }
    }
    // System UI follows the current fullScreen flag, so callers set the flag first.
    if (isFullScreen()) {
      FullScreenUtils.enter(activity);
    } else {
      FullScreenUtils.exit(activity);
    }
  }

  /**
   * @param inFullScreen whether is going full screen
   * @param isRoot       whether the layout of the root view is switched as well
   */
  private void toggleRootLayout(boolean inFullScreen, boolean isRoot) {
    // Without a root view, nothing is saved or changed.
    if (videoRootView == null) {
      Logger.e(TAG, "CoreVideoView must set VideoView root!");
      return;
    }
    // The current margins and size must be saved before the root is stretched, because exiting
    // restores from these fields.
    if (inFullScreen) {
      ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) videoRootView
          .getLayoutParams();
      savedLeftMargin = lp.leftMargin;
      savedTopMargin = lp.topMargin;
      savedWidth = lp.width;
      savedHeight = lp.height;
    }
    if (isRoot) {
      ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) videoRootView
          .getLayoutParams();
      if (inFullScreen) {
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
      } else {
        lp.topMargin = savedTopMargin;
        lp.leftMargin = savedLeftMargin;
        lp.width = savedWidth;
        lp.height = savedHeight;
      }
      videoRootView.setLayoutParams(lp);
      // The parent's margins are cleared too, so the stretched root can reach the window edges;
      // they are restored from savedPadding on exit.
      ViewGroup parent = (ViewGroup) videoRootView.getParent();
      ViewGroup.LayoutParams removedLp = parent.getLayoutParams();
      if (removedLp instanceof MarginLayoutParams) {
        if (inFullScreen) {
          MarginLayoutParams mlp = (MarginLayoutParams) removedLp;
          savedPadding.set(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
          UIUtils.setLayoutMargins(parent, 0, 0, 0, 0);
        } else {
          UIUtils.setLayoutMargins(parent, savedPadding.left, savedPadding.top, savedPadding.right,
              savedPadding.bottom);
        }
      }
    }
  }


}
