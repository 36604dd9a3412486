/*
 * Draws a thin ring at a fixed radius, a filled circle inside it and a pause icon on top, and
 * animates between two looks. A single ValueAnimator drives three values over 350 ms: fill radius
 * from 32 to 35dp, icon alpha from 0 to 255 and icon scale from 0.4 to 1. RedCircleUpdateListener
 * copies these values into the fields on each frame and invalidates the drawable. Successive
 * start() calls alternate between playing the animation forward and reversing it.
 */
package com.ss.android.media.video.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.animation.PathInterpolatorCompat;

import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

public class RecordPauseDrawable extends Drawable implements Animatable {
   /**
    * Radius of the outer stroke ring; the filled circle grows up to this same value.
    */
   private final float maxRadius = DimenUtils.dip2Px(35.0F);
   /**
    * Fill radius, 32dp at rest and rewritten by RedCircleUpdateListener during animation.
    */
   float radius;
   /**
    * True means the next start() plays forward.
    */
   boolean forward;
   Paint strokePaint;
   Paint fillPaint;
   Paint bitmapPaint;
   Bitmap pauseIcon;
   ValueAnimator animator;
   /**
    * Scale and alpha both start at 0, so the icon is invisible until the first animation frame.
    */
   float pauseScale;
   int pauseAlpha;
   Matrix matrix;

   public RecordPauseDrawable(Context context) {
      this.radius = DimenUtils.dip2Px(32.0F);
      this.forward = true;
      this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.strokePaint.setColor(context.getResources().getColor(R.color.material_white_15));
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setStrokeWidth(DimenUtils.dip2Px(2.0F));
      this.fillPaint.setColor(context.getResources().getColor(R.color.material_red2));
      this.fillPaint.setStyle(Paint.Style.FILL);
      // These holder names are the keys that RedCircleUpdateListener reads back, so they must
      // match exactly.
      PropertyValuesHolder radiusHolder = PropertyValuesHolder.ofFloat("redCircle", new float[]{DimenUtils.dip2Px(32.0F), DimenUtils.dip2Px(35.0F)});
      PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt("pauseAlpha", new int[]{0, 255});
      PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat("pauseScale", new float[]{0.4F, 1.0F});
      this.animator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{radiusHolder, alphaHolder, scaleHolder});
      this.animator.setDuration(350L);
      // Cubic path with control points (0.14, 1) and (0.34, 1): a fast start that eases out.
      this.animator.setInterpolator(PathInterpolatorCompat.create(0.14F, 1.0F, 0.34F, 1.0F));
      this.animator.addUpdateListener(new RedCircleUpdateListener(this));
      this.pauseIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.recorder_pause);
      this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.matrix = new Matrix();
   }

   public void draw(Canvas canvas) {
      // The ring is drawn first, the fill second and the icon last, so each sits above the one
      // before.
      canvas.drawCircle((float)(canvas.getWidth() / 2), (float)(canvas.getHeight() / 2), this.maxRadius, this.strokePaint);
      canvas.drawCircle((float)(canvas.getWidth() / 2), (float)(canvas.getHeight() / 2), this.radius, this.fillPaint);
      this.bitmapPaint.setAlpha(this.pauseAlpha);
      this.matrix.reset();
      // The icon is scaled by pauseScale around a pivot at half its width on both axes, then
      // shifted so that the pivot lands on the canvas centre.
      this.matrix.setScale(this.pauseScale, this.pauseScale, (float)(this.pauseIcon.getWidth() / 2), (float)(this.pauseIcon.getWidth() / 2));
      this.matrix.postTranslate((float)(canvas.getWidth() / 2 - this.pauseIcon.getWidth() / 2), (float)(canvas.getHeight() / 2 - this.pauseIcon.getWidth() / 2));
      canvas.drawBitmap(this.pauseIcon, this.matrix, this.bitmapPaint);
   }

   public void setAlpha(int alpha) {
   }

   public void setColorFilter(ColorFilter colorFilter) {
   }

   public int getOpacity() {
      // Reported as TRANSLUCENT because nothing is painted outside the circles.
      return PixelFormat.TRANSLUCENT;
   }

   public void start() {
      // The first call grows the circle and fades the icon in. The next call reverses back to 32dp
      // with the icon invisible, and the pattern repeats.
      if(this.forward) {
         this.animator.start();
      } else {
         this.animator.reverse();
      }

      this.forward = !this.forward;
   }

   public void stop() {
   }

   public boolean isRunning() {
      return this.animator.isRunning();
   }
}
