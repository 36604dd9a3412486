/*
 * Lets the user pick a video frame as the cover. The attachment comes from a shared cache and
 * plays muted, and a seek bar drives both the player and a thumbnail strip. Seeks are throttled by
 * seekReady. Confirming saves the cover on a worker thread, whose result returns as handler
 * message 1 or 2.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.LoadingDialog;
import com.ss.android.media.video.widget.VideoView;
import com.ss.android.mediamaker.video.cover.SeekThumbController;
import com.ss.android.mediamaker.video.widget.SeekFrameLayout;
import com.zenretor.android.R;

import org.json.JSONObject;

public class VideoCoverPickFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, WeakHandler.Callback, SeekFrameLayout.SeekChangeListener {
  private static final String TAG = VideoCoverPickFragment.class.getSimpleName();
  
  /**
   * Video being edited, read from AttachmentCache in onViewCreated. A null value closes the
   * activity and makes handleMsg and submitCover return early.
   */
  VideoAttachment attachment;
  
  private CommonTitleBar titleBar;
  
  WeakHandler handler = new WeakHandler(this);
  
  private LoadingDialog loading;
  
  private SeekFrameLayout seekLayout;
  
  /**
   * True when a new seek may start. seekTo sets it false and CoverSeekCompleteListener sets it
   * true, so seeks made while one is pending are dropped.
   */
  boolean seekReady = true;
  
  private SeekThumbController thumbController;
  
  /**
   * Chosen cover position, scaled from seek progress. It is passed to the cover capture and
   * returned to the caller.
   */
  int timestamp = 0;
  
  /**
   * Set once a seek gesture ends with finger up; reported as confirm_type 1, else 0.
   */
  private boolean userSeeked = false;
  
  VideoView videoView;
  
  /**
   * Set in onPrepared; before that, seekTo does nothing.
   */
  private boolean videoViewReady = false;
  
  void goBack() {
    finishActivity();
  }
  
  private void initTitleBar(View view) {
    if (view == null)
      return; 
    this.titleBar = (CommonTitleBar)view.findViewById(R.id.material_title_bar);
    this.titleBar.setListener(new CoverTitleBarListener(this));
    UIUtils.setViewVisibility(this.titleBar, View.VISIBLE);
  }
  
  private void initVideoView(View view) {
    if (view == null)
      return; 
    this.videoView = (VideoView)view.findViewById(R.id.video_cover_preview_surface);
    this.videoView.setOnSeekCompleteListener(new CoverSeekCompleteListener(this));
    this.seekLayout = (SeekFrameLayout)view.findViewById(R.id.video_cover_seek_framelayout);
  }
  
  private void loadVideoAttachment() {
    // The cache is read only when arguments exist. Without them the attachment stays null and
    // onViewCreated closes the activity.
    if (getArguments() != null) {
      Object object = AttachmentCache.get("video_attachment");
      this.attachment = (VideoAttachment)object;
    } 
  }
  
  /**
   * Needs both the view and the attachment. Otherwise no path or listeners are set and
   * thumbController stays null.
   */
  private void preparePlayer() {
    if (this.videoView != null && this.attachment != null) {
      this.videoView.setVideoPath(this.attachment.getVideoPath());
      this.videoView.setOnPreparedListener(this);
      this.thumbController = new SeekThumbController(getActivity(), this.seekLayout);
      this.thumbController.setAttachment(this.attachment);
      this.seekLayout.setOnSeekChangeListener(this);
    } 
  }
  
  private void styleViews(View rootView) {
    View view = rootView.findViewById(R.id.video_cover_preview_layout);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
    // The preview sits under the title bar.
    layoutParams.addRule(RelativeLayout.BELOW, R.id.material_title_bar);
    view.setLayoutParams(layoutParams);
    // Switches the page to a black background, with the intro text in the material_white_70 color
    // at size 13.
    rootView.findViewById(R.id.swipe_layout).setBackgroundColor(ContextResUtils.getColor(BaseApplication.getInstance(), R.color.black));
    TextView textView = (TextView)rootView.findViewById(R.id.video_cover_introduce);
    textView.setTextColor(ContextResUtils.getColor(BaseApplication.getInstance(), R.color.material_white_70));
    textView.setTextSize(13.0F);
  }
  
  /**
   * Logs whether the seek bar was moved, shows a loading dialog and starts CoverSaveRunnable on a
   * new thread. handleMsg dismisses the dialog on either result.
   */
  void submitCover() {
    if (this.attachment == null)
      return; 
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("confirm_type", this.userSeeked ? "1" : "0");
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    EventTracker.onEvent(getContext(), "edit_cover", "confirm", 0L, 0L, jsonObject);
    this.loading = new LoadingDialog();
    this.loading.show(getContext());
    (new Thread(new CoverSaveRunnable(this))).start();
  }
  
  /**
   * Ignored once the activity or attachment is gone. Message 1 returns the cover path, video size
   * and timestamp with RESULT_OK and closes. Message 2 shows an error toast and keeps
   * the page open.
   */
  public void handleMsg(Message message) {
    Activity activity = getActivity();
    if (activity == null || this.attachment == null)
      return; 
    if (message.what == 1) {
      if (this.loading != null)
        this.loading.dismiss(); 
      String coverPath = this.attachment.getCoverPath();
      if (Logger.debug())
        Logger.d(TAG, "video cover cached path : " + coverPath); 
      Intent intent = new Intent();
      intent.putExtra("cover_pick_path", coverPath);
      intent.putExtra("cover_pick_video_height", this.attachment.getHeight());
      intent.putExtra("cover_pick_video_width", this.attachment.getWidth());
      intent.putExtra("cover_timestamp", this.timestamp);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } 
    if (message.what == 2) {
      if (this.loading != null)
        this.loading.dismiss(); 
      ToastUtils.showToast(getContext(), R.string.cover_pick_error);
    } 
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.video_cover_pick_fragment, container, false);
  }
  
  public void onDestroy() {
    super.onDestroy();
    // thumbController is null when preparePlayer did not create it.
    if (this.thumbController != null)
      this.thumbController.recycleBitmaps(); 
  }
  
  /**
   * Mutes the preview, marks it ready and seeks to the first frame. seekTo(0) still depends on
   * seekReady.
   */
  public void onPrepared(MediaPlayer player) {
    this.videoView.setVolume(0.0F, 0.0F);
    this.videoViewReady = true;
    seekTo(0);
  }
  
  public void onSeek(MotionEvent event, float progress) {
    if (this.attachment != null) {
      if (event.getAction() == MotionEvent.ACTION_UP)
        this.userSeeked = true; 
      // For example, progress 0.25 of a duration of 12000 gives 3000. The timestamp and the
      // thumbnail strip update on every event, even when seekTo drops the player seek.
      this.timestamp = (int)(this.attachment.getDuration() * progress);
      seekTo(this.timestamp);
      this.thumbController.seekTo(this.timestamp);
    } 
  }
  
  /**
   * The attachment must be loaded before preparePlayer, which also needs the views found by
   * initVideoView. A null attachment finishes the activity only after the views are styled.
   */
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadVideoAttachment();
    initTitleBar(view);
    initVideoView(view);
    preparePlayer();
    styleViews(view);
    if (this.attachment == null)
      finishActivity(); 
  }
  
  public void seekTo(int position) {
    // ignore new seeks until the previous one has completed
    if (this.videoView != null && this.videoViewReady && this.seekReady) {
      this.seekReady = false;
      // Each accepted seek starts playback and posts CoverSeekRunnable on the view to run 50 ms
      // later.
      this.videoView.seekTo(position);
      this.videoView.start();
      this.videoView.postDelayed(new CoverSeekRunnable(this), 50L);
    } 
  }
  
  void reportEvent(String event) {}
}
