/*
 * Turns a horizontal ViewPager into a vertical one: touch coordinates are mapped from the vertical
 * axis onto the horizontal one before the pager logic sees them, and a page transformer cancels
 * the horizontal slide and moves pages vertically instead. setEnableViewPager(false) makes it
 * ignore and pass on all touches.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.SSViewPager;

public class VerticalViewPager extends SSViewPager {
   private boolean enabled;

   public VerticalViewPager(Context context) {
      super(context);
      this.init();
   }

   public VerticalViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   private void init() {
      // The true flag reverses the drawing order of the pages.
      this.setPageTransformer(true, new VerticalViewPager.VerticalPageTransformer());
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      this.enabled = true;
   }

   // Swaps the x and y coordinates so the horizontal pager logic handles vertical drags.
   private MotionEvent swapAxes(MotionEvent event) {
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      // Each axis is rescaled to the other's range in place, e.g. on a 1080x1920 pager, y 960
      // becomes x 540.
      event.setLocation(event.getY() / height * width, event.getX() / width * height);
      return event;
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      return super.dispatchTouchEvent(event);
   }

   public boolean onInterceptTouchEvent(MotionEvent event) {
      boolean intercepted;
      if(!this.enabled) {
         intercepted = false;
      } else {
         intercepted = super.onInterceptTouchEvent(this.swapAxes(event));
         // A second swap restores the original coordinates, so children receive the event
         // unchanged.
         this.swapAxes(event);
      }

      return intercepted;
   }

   public boolean onTouchEvent(MotionEvent event) {
      return this.enabled && super.onTouchEvent(this.swapAxes(event));
   }

   public void setEnableViewPager(boolean enable) {
      this.enabled = enable;
   }

   private class VerticalPageTransformer implements ViewPager.PageTransformer {
      public void transformPage(View page, float position) {
         // Pages more than one page away are hidden.
         if(position < -1.0F) {
            page.setAlpha(0.0F);
         } else if(position <= 1.0F) {
            page.setAlpha(1.0F);
            // Cancels the pager's horizontal offset and places the page position*height down;
            // pages below get a 2dp extra gap.
            page.setTranslationX((float)page.getWidth() * -position);
            float translationY = (float)page.getHeight() * position;
            if(position > 0.0F) {
               page.setTranslationY(translationY + UIUtils.dip2Px(VerticalViewPager.this.getContext(), 2.0F));
            } else {
               page.setTranslationY(translationY);
            }
         } else {
            page.setAlpha(0.0F);
         }

      }
   }
}
