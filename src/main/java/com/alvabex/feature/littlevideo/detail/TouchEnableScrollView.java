/*
 * A ScrollView whose own touch handling stays off until setEnable(true); while off, onTouchEvent
 * returns false without reaching ScrollView, and interception runs as usual.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchEnableScrollView extends ScrollView {
   private boolean touchEnabled = false;

   public TouchEnableScrollView(Context context) {
      super(context);
   }

   public TouchEnableScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public TouchEnableScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public boolean onTouchEvent(MotionEvent event) {
      return this.touchEnabled && super.onTouchEvent(event);
   }

   public void setEnable(boolean enable) {
      this.touchEnabled = enable;
   }
}
