/*
 * Turns touches on the media view into gestures while playback is unfinished. A down resets
 * tracking and fixes the screen size for the gesture. In fullscreen with no callback or a paused
 * one, moves are classified once past the slop and then feed seek, drag or brightness changes to
 * the owner by per-move deltas. Up or cancel clears tracking and toggles the toolbar.
 */
package com.alvabex.feature.video.core.mediaview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.BaseApplication;

class GestureTouchListener implements View.OnTouchListener {
   private int downX;
   private int downY;
   // 0 = undecided, 1 = horizontal seek, 2 = right-half vertical drag, 3 = left-half brightness
   private int gestureMode;
   private float lastX;
   private float lastY;
   final MediaViewLayout owner;
   private int screenHeight;
   private int screenWidth;
   /**
    * Set lazily from ViewConfiguration on the first down; 0 means it has not been read yet.
    */
   private float touchSlop;

   GestureTouchListener(MediaViewLayout owner) {
      this.owner = owner;
      this.gestureMode = 0;
   }

   /**
    * Touches are consumed in fullscreen or outside list mode; in list mode outside fullscreen
    * onTouch returns false, letting the view's own touch handling run.
    */
   private boolean canHandleTouch() {
      return this.owner.fullScreen || !this.owner.listMode;
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouch(View view, MotionEvent event) {
      // With playback finished the method skips all work and returns true, consuming the touch.
      boolean handled = true;
      if (!this.owner.playbackFinished) {
         this.owner.hideClarityList(true);
         float x = event.getX();
         float y = event.getY();
         switch(event.getAction()) {
         // Down: reset tracking and take the screen size for this gesture.
         case MotionEvent.ACTION_DOWN:
            this.gestureMode = 0;
            this.lastX = x;
            this.lastY = y;
            this.downX = (int)x;
            this.downY = (int)y;
            this.owner.toolBarAllowed = true;
            if (this.touchSlop == 0.0F) {
               this.touchSlop = (float)ViewConfiguration.get(BaseApplication.getInstance()).getScaledTouchSlop();
            }

            int width = UIUtils.getScreenWidth(BaseApplication.getInstance());
            int height = UIUtils.getScreenHeight(BaseApplication.getInstance());
            // In fullscreen landscape, while the device reports a taller-than-wide screen, width
            // and height are swapped; e.g. 1080x1920 becomes width 1920 and height 1080, so the
            // half test and seek range use the landscape width.
            if (this.owner.isFullScreen() && !this.owner.isPortrait2() && height > width) {
               this.screenWidth = height;
               this.screenHeight = width;
            } else {
               this.screenWidth = width;
               this.screenHeight = height;
            }

            this.owner.progressDragged = false;
            this.owner.updateTimeDisplay();
            // Outside fullscreen in list mode the toolbar toggles right on the down.
            if (!this.canHandleTouch()) {
               this.owner.toggleToolBar(view);
            }
            break;
         // Up or cancel: moving beyond the slop suppresses the toolbar, but not in
         // fullscreen or while the callback is not paused, which allow it again.
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            if (Math.abs(x - this.downX) > this.touchSlop || Math.abs(y - this.downY) > this.touchSlop) {
               this.owner.toolBarAllowed = false;
            }

            if (!this.owner.fullScreen || this.owner.callback != null && !this.owner.callback.isPaused()) {
               this.owner.toolBarAllowed = true;
            }

            this.lastX = 0.0F;
            this.lastY = 0.0F;
            this.downX = 0;
            this.downY = 0;
            this.gestureMode = 0;
            this.owner.isControlsShowing();
            if (this.owner.hasCallback()) {
               this.owner.callback.handleTouchUp();
            }

            this.owner.isFinished();
            this.owner.toggleToolBar(view);
            break;
         case MotionEvent.ACTION_MOVE:
            // Move is acted on only in fullscreen with no callback or a paused one; otherwise
            // it falls to the return below.
            if (this.owner.fullScreen && (this.owner.callback == null || this.owner.callback.isPaused())) {
               float deltaX = x - this.lastX;
               float deltaY = y - this.lastY;
               float absDeltaX = Math.abs(deltaX);
               float absDeltaY = Math.abs(deltaY);
               // Classification happens once per gesture: while undecided, a move only sets the
               // mode and returns without changing playback.
               if (this.gestureMode <= 0) {
                  if (absDeltaX > this.touchSlop || absDeltaY > this.touchSlop) {
                     if (absDeltaX > absDeltaY) {
                        this.gestureMode = 1;
                     } else if (x > (float)(this.screenWidth / 2)) {
                        this.gestureMode = 2;
                     } else {
                        this.gestureMode = 3;
                     }

                     this.lastX = x;
                     this.lastY = y;
                  }

                  handled = this.canHandleTouch();
                  return handled;
               }

               this.owner.hideToolBar();
               this.owner.setTitleVisible(false);
               // Gestures that began within twice the owner's touchSlop of the top or bottom edge
               // are tracked but change nothing.
               if (this.downY >= this.owner.touchSlop * 2 && this.screenHeight - this.downY >= this.owner.touchSlop * 2) {
                  if (this.gestureMode == 3) {
                     // Brightness uses 80% of the height minus two slops; e.g. height 1080 and
                     // slop 20 give (1080-40)*0.8 = 832.
                     float range = (float)(this.screenHeight - this.owner.touchSlop * 2) * 0.8F;
                     this.owner.adjustBrightness(deltaY, range);
                  } else if (this.gestureMode == 2) {
                     // Downward moves go to onVerticalDragEnd and upward moves to onVerticalDrag,
                     // each with the absolute delta; a zero delta does nothing.
                     if (deltaY > 0.0F) {
                        this.owner.onVerticalDragEnd(absDeltaY);
                     } else if (deltaY < 0.0F) {
                        this.owner.onVerticalDrag(absDeltaY);
                     }
                  } else {
                     this.owner.progressDragged = false;
                     // Seek range is 90% of the width minus two slops; e.g. width 1920 and slop 20
                     // give (1920-40)*0.9 = 1692.
                     int seekRange = (int)((float)(this.screenWidth - this.owner.touchSlop * 2) * 0.9F);
                     // A finger within one slop of either side edge calls onSwipeSeekBegin instead
                     // of seeking by the delta.
                     if (x <= (float)this.owner.touchSlop || (float)this.screenWidth - x <= (float)this.owner.touchSlop) {
                        this.owner.onSwipeSeekBegin(seekRange);
                     } else if (deltaX > 0.0F) {
                        this.owner.onSwipeSeekEnd(absDeltaX, seekRange);
                     } else if (deltaX < 0.0F) {
                        this.owner.onSwipeSeek(absDeltaX, seekRange);
                     }
                  }
               }

               this.lastX = x;
               this.lastY = y;
               break;
            }
         }

         handled = this.canHandleTouch();
      }

      return handled;
   }
}
