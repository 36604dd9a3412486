/*
 * A SurfaceView that plays one video URI through a MediaPlayer it creates and owns. Playback needs
 * both a URI from setVideoURI and a surface from SurfaceCallback.surfaceCreated; whichever arrives
 * last triggers openVideo, which prepares the player asynchronously. currentState tracks what the
 * player is doing: -1 error, 0 idle, 1 preparing, 2 prepared, 3 started, 4 paused, 5 completed.
 * targetState holds what the caller last asked for, so a start() or seekTo() called too early is
 * replayed later by PreparedListener and SurfaceCallback. The package-private listener classes
 * write these fields directly.
 */
package com.ss.android.media.video.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.ss.android.media.DismissListener;

import java.io.IOException;

public class VideoView extends SurfaceView implements CallbackHandler.MessageCallback {
   String tag;
   private Context context;
   int videoWidth;
   int videoHeight;
   /**
    * Last size reported by surfaceChanged; it is compared with the video size before a deferred
    * start.
    */
   int surfaceWidth;
   int surfaceHeight;
   private Uri videoUri;
   int currentState;
   int targetState;
   SurfaceHolder surfaceHolder;
   MediaPlayer mediaPlayer;
   /**
    * Only a positive value is reused; openVideo resets it to -1 for each new player.
    */
   private int cachedDuration;
   int bufferPercentage;
   /**
    * Seek target in ms, held until the player can accept it. 0 also means no pending seek, so
    * seekTo(0) before preparation leaves nothing to replay.
    */
   int seekWhenPrepared;
   MediaPlayer.OnCompletionListener completionListener;
   MediaPlayer.OnPreparedListener preparedListener;
   /**
    * Receives onPlayStateChanged from start() and pause(), and onPlayComplete from
    * CompletionListener.
    */
   DismissListener playStateListener;
   MediaPlayer.OnErrorListener errorListener;
   private OnStartedListener onStartedListener;
   boolean canPause;
   boolean canSeek;
   private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
   boolean prepared;
   /**
    * Bound to this view; handleMsg reposts its repeat-seek message through it.
    */
   private Handler handler;
   /**
    * These listeners are created once per view and attached to each new MediaPlayer in openVideo.
    */
   MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
   MediaPlayer.OnPreparedListener internalPreparedListener;
   private MediaPlayer.OnCompletionListener internalCompletionListener;
   private MediaPlayer.OnErrorListener internalErrorListener;
   private MediaPlayer.OnBufferingUpdateListener internalBufferingListener;
   SurfaceHolder.Callback surfaceCallback;

   /**
    * The internal listeners must exist before initVideoView registers surfaceCallback with the
    * holder.
    */
   public VideoView(Context context) {
      super(context);
      this.tag = VideoView.class.getSimpleName();
      this.videoWidth = 0;
      this.videoHeight = 0;
      this.currentState = 0;
      this.targetState = 0;
      this.surfaceHolder = null;
      this.mediaPlayer = null;
      this.handler = new CallbackHandler(this);
      this.videoSizeListener = new VideoSizeListener(this);
      this.internalPreparedListener = new PreparedListener(this);
      this.internalCompletionListener = new CompletionListener(this);
      this.internalErrorListener = new ErrorListener(this);
      this.internalBufferingListener = new BufferingListener(this);
      this.surfaceCallback = new SurfaceCallback(this);
      this.context = context;
      this.initVideoView();
   }

   public VideoView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
      this.context = context;
      this.initVideoView();
   }

   public VideoView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.tag = VideoView.class.getSimpleName();
      this.videoWidth = 0;
      this.videoHeight = 0;
      this.currentState = 0;
      this.targetState = 0;
      this.surfaceHolder = null;
      this.mediaPlayer = null;
      this.handler = new CallbackHandler(this);
      this.videoSizeListener = new VideoSizeListener(this);
      this.internalPreparedListener = new PreparedListener(this);
      this.internalCompletionListener = new CompletionListener(this);
      this.internalErrorListener = new ErrorListener(this);
      this.internalBufferingListener = new BufferingListener(this);
      this.surfaceCallback = new SurfaceCallback(this);
      this.context = context;
      this.initVideoView();
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // getDefaultSize uses the video size only when the spec is UNSPECIFIED; otherwise it uses
      // the spec's size.
      int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
      int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
      // Shrinks one side to keep the video's aspect ratio, comparing cross products instead of
      // dividing.
      if(this.videoWidth > 0 && this.videoHeight > 0) {
         int frameHeight = width * this.videoHeight;
         int mediaHeight = this.videoWidth * height;
         // Example: a 1920x1080 video in a 1080x1920 box gives frameHeight 1,166,400 and
         // mediaHeight 3,686,400, so height becomes 1080*1080/1920 = 607 after integer division.
         if(mediaHeight > frameHeight) {
            height = this.videoHeight * width / this.videoWidth;
         } else if(mediaHeight < frameHeight) {
            // Here the box is wider than the video's ratio, so the width is cut instead.
            width = this.videoWidth * height / this.videoHeight;
         }
      }

      this.setMeasuredDimension(width, height);
   }

   protected void initVideoView() {
      this.videoWidth = 0;
      this.videoHeight = 0;
      this.getHolder().addCallback(this.surfaceCallback);
      // The player can render into the surface.
      this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      // Focus is taken so that onKeyDown receives media keys.
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      this.requestFocus();
      this.currentState = 0;
      this.targetState = 0;
   }

   public void setVideoPath(String path) {
      this.setVideoURI(Uri.parse(path));
   }

   public void setVideoURI(Uri uri) {
      this.videoUri = uri;
      // A new URI drops any seek queued for the previous one.
      this.seekWhenPrepared = 0;
      // Opens now only if the surface already exists; otherwise surfaceCreated opens it.
      this.openVideo();
      this.requestLayout();
      this.invalidate();
   }

   public int getVideoWidth() {
      return this.videoWidth;
   }

   public int getVideoHeight() {
      return this.videoHeight;
   }

   void openVideo() {
      if(this.videoUri != null && this.surfaceHolder != null) {
         // ask the music service to pause its playback
         Intent intent = new Intent("com.android.music.musicservicecommand");
         intent.putExtra("command", "pause");
         this.context.sendBroadcast(intent);
         // Passing false keeps targetState, so a start() requested before the surface existed
         // survives the reopen.
         this.release(false);

         try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
            this.cachedDuration = -1;
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
            // The caller's seek-complete listener is attached straight to the player.
            this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
            this.bufferPercentage = 0;
            this.mediaPlayer.setDataSource(this.context, this.videoUri);
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once. State 1 holds until PreparedListener continues once
            // the player is ready.
            this.mediaPlayer.prepareAsync();
            this.currentState = 1;
         } catch (IOException ex) {
            // Every open failure sets both states to -1 and reports through the same path as
            // player errors; the literal 1 below equals MEDIA_ERROR_UNKNOWN.
            Logger.w(this.tag, "Unable to open content: " + this.videoUri, ex);
            this.currentState = -1;
            this.targetState = -1;
            // mediaPlayer may be null here or only partly configured.
            this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
         } catch (IllegalArgumentException ex) {
            Logger.w(this.tag, "Unable to open content: " + this.videoUri, ex);
            this.currentState = -1;
            this.targetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
         } catch (Exception ex) {
            Logger.w(this.tag, "Unable to open content: " + this.videoUri, ex);
            this.currentState = -1;
            this.targetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
         }

      }
   }

   public void setOnStartedListener(OnStartedListener onStartedListener) {
      this.onStartedListener = onStartedListener;
   }

   public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
      this.preparedListener = listener;
   }

   public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
      this.completionListener = listener;
   }

   public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
      this.errorListener = listener;
   }

   public void setOnPlayStateListener(DismissListener listener) {
      this.playStateListener = listener;
   }

   public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
      // Replaces the internal listener that records bufferPercentage; the change reaches only
      // players built by a later openVideo.
      this.internalBufferingListener = listener;
   }

   public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
      // Also takes effect only when openVideo builds the next player.
      this.seekCompleteListener = listener;
   }

   void release(boolean cleartargetstate) {
      if(this.mediaPlayer != null) {
         // Errors from setDisplay are ignored, so reset and release still run.
         try {
            this.mediaPlayer.setDisplay((SurfaceHolder)null);
         } catch (Throwable ignored) {
            ;
         }

         this.mediaPlayer.reset();
         this.mediaPlayer.release();
         this.mediaPlayer = null;
         this.currentState = 0;
         // surfaceDestroyed and a failed pause pass true here; openVideo passes false to keep a
         // pending start.
         if(cleartargetstate) {
            this.targetState = 0;
         }
      }

   }

   public boolean onTouchEvent(MotionEvent ev) {
      Logger.d(this.tag, "call onTouchEvent");
      // Returns false, so touches are left unconsumed.
      return false;
   }

   public boolean onTrackballEvent(MotionEvent ev) {
      return false;
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Volume, back, menu and call keys are never handled here and go to the superclass.
      boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
      // Media keys act only once the player is prepared (states 2 to 5); before that they fall
      // through as well.
      if(this.isInPlaybackState() && isKeyCodeSupported) {
         // Headset hook and play/pause toggle playback; each handled key returns true even when no
         // action was needed.
         if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if(this.mediaPlayer.isPlaying()) {
               this.pause();
            } else {
               this.start();
            }

            return true;
         }

         if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if(!this.mediaPlayer.isPlaying()) {
               this.start();
            }

            return true;
         }

         if(keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if(this.mediaPlayer.isPlaying()) {
               this.pause();
            }

            return true;
         }
      }

      return super.onKeyDown(keyCode, event);
   }

   public void start() {
      // Called too early, it only records targetState 3, which PreparedListener or surfaceChanged
      // acts on later.
      if(this.isInPlaybackState()) {
         this.mediaPlayer.start();
         this.currentState = 3;
         if(this.onStartedListener != null) {
            this.onStartedListener.onStarted(this.mediaPlayer);
         }

         if(this.playStateListener != null) {
            this.playStateListener.onPlayStateChanged(true);
         }
      }

      this.targetState = 3;
   }

   public void pause() {
      this.pause(false);
   }

   public void pause(boolean needCallback) {
      // Pauses only a started player that is actually playing. In any other state only targetState
      // becomes 4, so pause() during preparation stops PreparedListener from starting playback.
      if(this.isInPlaybackState() && this.currentState == 3) {
         if(this.mediaPlayer.isPlaying()) {
            try {
               this.mediaPlayer.pause();
            } catch (IllegalStateException ex) {
               // An IllegalStateException here releases the player and sets it to null.
               this.release(true);
               Logger.e(this.tag, ex.getMessage());
            }

            this.setKeepScreenOn(false);
            this.currentState = 4;
            if(this.playStateListener != null) {
               // needCallback is forwarded as the state flag; pause() and handleMsg both pass
               // false.
               this.playStateListener.onPlayStateChanged(needCallback);
            }
         }
      }

      this.targetState = 4;
   }

   public int getDuration() {
      // Outside playback states, -1 is returned and stored.
      if(this.isInPlaybackState()) {
         if(this.cachedDuration > 0) {
            return this.cachedDuration;
         }

         this.cachedDuration = this.mediaPlayer.getDuration();
         return this.cachedDuration;
      } else {
         this.cachedDuration = -1;
         return this.cachedDuration;
      }
   }

   public int getCurrentPosition() {
      return this.isInPlaybackState()?this.mediaPlayer.getCurrentPosition():0;
   }

   public void seekTo(int msec) {
      // In a playback state the seek is issued now and the queue cleared. Otherwise, or if the
      // player rejects the seek, msec is kept in seekWhenPrepared for PreparedListener or
      // surfaceChanged.
      if(this.isInPlaybackState()) {
         try {
            this.mediaPlayer.seekTo(msec);
            this.seekWhenPrepared = 0;
         } catch (IllegalStateException ex) {
            this.seekWhenPrepared = msec;
         }
      } else {
         this.seekWhenPrepared = msec;
      }

   }

   public boolean isPlaying() {
      return this.isInPlaybackState() && this.mediaPlayer.isPlaying();
   }

   public int getBufferPercentage() {
      // Returns 0 without a player; otherwise the last BufferingListener value, which openVideo
      // resets to 0.
      return this.mediaPlayer != null?this.bufferPercentage:0;
   }

   private boolean isInPlaybackState() {
      // True for states 2, 3, 4 and 5 with a live player; idle, preparing and error states are
      // excluded.
      return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
   }

   public void setVolume(float left, float right) {
      // The volume is not stored, so a player created by a later openVideo does not inherit it.
      if(this.mediaPlayer != null) {
         this.mediaPlayer.setVolume(left, right);
      }

   }

   public void handleMsg(Message msg) {
      switch(msg.what) {
      case 0:
         // Message 0 pauses with a false state flag.
         this.pause(false);
         break;
      case 1:
         // keep seeking back to arg1 every arg2 ms while playing
         if(this.isPlaying()) {
            this.seekTo(msg.arg1);
            // Reposts itself with the same arguments. For example, arg1 0 and arg2 3000 jump back
            // to 0 every 3000 ms until a check finds the view not playing.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1, msg.arg1, msg.arg2), (long)msg.arg2);
         }
      }

   }

   /**
    * Fired by start() each time it actually starts the player.
    */
   public interface OnStartedListener {
      void onStarted(MediaPlayer player);
   }
}
