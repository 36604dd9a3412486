/*
 * Draws a small badge bitmap at the bottom-right of the centered square inside a Fresco drawee
 * image. The badge comes from the v_src attribute or setVResId, falling back to a default bitmap
 * decoded once and shared through static fields by all instances. The v_able attribute or setVAble
 * toggles it, and onDraw lets the drawee draw before placing the badge.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenretor.android.R;

public class VHeadView extends SimpleDraweeView {
   /**
    * Shared by all instances and decoded again if it is missing or recycled.
    */
   private static Bitmap defaultBitmap;
   private static int defaultResId;
   private Paint paint;
   /**
    * Extra pixels that move the badge left from the corner.
    */
   private int badgeOffset = 0;
   private int resId;
   private Bitmap bitmap;
   private Boolean showBadge;

   public VHeadView(Context context) {
      super(context);
      this.resId = defaultResId;
      this.bitmap = defaultBitmap;
      this.showBadge = false;
      this.init(context, (AttributeSet)null);
   }

   public VHeadView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.resId = defaultResId;
      this.bitmap = defaultBitmap;
      this.showBadge = false;
      this.init(context, attrs);
   }

   public VHeadView(Context context, GenericDraweeHierarchy hierarchy) {
      super(context, hierarchy);
      this.resId = defaultResId;
      this.bitmap = defaultBitmap;
      this.showBadge = false;
      this.init(context, (AttributeSet)null);
   }

   public VHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.resId = defaultResId;
      this.bitmap = defaultBitmap;
      this.showBadge = false;
      this.init(context, attrs);
   }

   public VHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.resId = defaultResId;
      this.bitmap = defaultBitmap;
      this.showBadge = false;
      this.init(context, attrs);
   }

   private void init(Context context, AttributeSet attrs) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VHeadView);
      this.resId = array.getResourceId(R.styleable.VHeadView_v_src, defaultResId);
      this.showBadge = Boolean.valueOf(array.getBoolean(R.styleable.VHeadView_v_able, false));
      array.recycle();
      // Only a non-default id is decoded per instance; the default goes through the shared bitmap.
      if(this.resId != defaultResId) {
         this.bitmap = BitmapFactory.decodeResource(this.getResources(), this.resId);
      }

      // Falls back to the shared default badge when the custom one is missing or recycled.
      Bitmap resolved;
      if(this.bitmap != null && !this.bitmap.isRecycled()) {
         resolved = this.bitmap;
      } else {
         if(defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = BitmapFactory.decodeResource(this.getResources(), defaultResId);
         }

         // If the default cannot be decoded either, the current bitmap, possibly null, is kept,
         // and onDraw then draws nothing.
         resolved = this.bitmap;
         if(defaultBitmap != null) {
            if(!defaultBitmap.isRecycled()) {
               resolved = defaultBitmap;
            }
         }
      }

      this.bitmap = resolved;
      this.paint = new Paint();
   }

   public void setVResId(int newResId) {
      // The same id is ignored; a failed decode keeps the old bitmap, id and offset.
      if(newResId != this.resId) {
         Bitmap decoded = BitmapFactory.decodeResource(this.getResources(), newResId);
         if(decoded != null) {
            this.bitmap = decoded;
            this.resId = newResId;
            this.badgeOffset = 0;
         }

         // This one resource gets a 5dp extra shift left.
         if(decoded != null && newResId == R.drawable.ic_huoshan_v1) {
            this.badgeOffset = (int)UIUtils.dip2Px(this.getContext(), 5.0F);
         }

         this.invalidate();
      }

   }

   public void setVAble(boolean able) {
      if(this.showBadge.booleanValue() != able) {
         this.showBadge = Boolean.valueOf(able);
         this.invalidate();
      }

   }

   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(this.bitmap != null && this.showBadge.booleanValue()) {
         int width = this.getWidth();
         int height = this.getHeight();
         int size = Math.min(width, height);
         // The badge sits in the corner of the centered square, e.g. a 100x80 view with a 20x20
         // badge and no offset gives left 60 + 10 = 70 and top 60.
         int left = size - this.bitmap.getWidth() - this.badgeOffset;
         int top = size - this.bitmap.getHeight();
         if(width > height) {
            left += (width - height) / 2;
         } else {
            top += (height - width) / 2;
         }

         canvas.drawBitmap(this.bitmap, (float)left, (float)top, this.paint);
      }

   }

   static {
      defaultResId = R.drawable.ic_huoshan_v2;
   }
}
