/*
 * Wraps an activity's content view in a frame that supports two dismiss gestures: a rightward
 * swipe that scrolls the content off screen, and a downward drag that shrinks and moves the
 * content towards a target rectangle. onInterceptTouchEvent uses move distance, velocity and any
 * ViewPager under the finger to decide which gesture starts, and onTouchEvent then either scrolls
 * the content's parent or sets the content's translation and scale. On release, a Scroller driven
 * by computeScroll or a set of ObjectAnimators finishes or reverts the gesture, and ScaleListener
 * callbacks report progress. dispatchDraw paints the target rect, a dimming background and an edge
 * gradient around the moving content. attachToActivity must run before touches arrive, because the
 * touch handlers dereference contentView and scrollTarget, which it sets.
 */
package com.alvabex.feature.littlevideo.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;
import com.zenretor.android.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SwipeFlingScaleLayout extends FrameLayout {
   private static final String TAG = SwipeFlingScaleLayout.class.getSimpleName();
   /**
    * When true, dispatchDraw skips the target rect and the dimming background.
    */
   boolean suppressBackground;
   SwipeFlingScaleLayout.ScaleListener scaleListener;
   /**
    * Filled by onLayout with the ViewPagers found under this layout, so interception can check
    * whether a touch lands on one.
    */
   private List<ViewPager> viewPagers = new LinkedList<>();
   Activity activity;
   private DesImgInfo targetInfo;
   private boolean scaleEnabled = true;
   /**
    * -1 means the ratio has not been computed yet. ensureScaleRatios fills it in on first use and
    * keeps it until setTargetImage sets a new target.
    */
   private float targetScaleX = -1.0F;
   private float targetScaleY = -1.0F;
   private boolean dragging;
   /**
    * These defaults are replaced in the constructor by styled attributes or resource colors.
    */
   private int edgeWidth = 100;
   private int edgeStartColor = -7829368;
   private int edgeEndColor = -16777216;
   private int rectColor = -1;
   private int backColor = -1;
   /**
    * True while a swipe-out or scale-to-target animation runs; dispatchDraw then hides the dimming
    * background and the edge shadow, and computeScroll reports onScrollOutFinish only while it is
    * set.
    */
   private boolean animating;
   /**
    * Width captured in onLayout; scrollOut and dispatchDraw divide by it, so a layout pass must
    * happen before a horizontal swipe is drawn or ends.
    */
   private int layoutWidth;
   private int statusBarHeight = 0;
   private Scroller scroller;
   /**
    * Raw screen coordinates of ACTION_DOWN, the origin for slop, direction and drag-distance
    * checks.
    */
   private int downX;
   private int downY;
   /**
    * Previous raw position, so each move scrolls only by the step since the last event.
    */
   private int lastX;
   private int lastY;
   /**
    * Set during interception when the swipe-out gesture is chosen; it then steers onTouchEvent,
    * the release handling and dispatchDraw.
    */
   private boolean horizontalSwipe;
   private boolean verticalFling;
   private int touchSlop;
   private int minFlingVelocity;
   private int maxFlingVelocity;
   private Paint backPaint;
   private Paint rectPaint;
   private Paint edgePaint;
   View contentView;
   private VelocityTracker velocityTracker;
   /**
    * Parent of contentView, which is this layout after attachToActivity; scrolling it shifts the
    * content sideways during a swipe.
    */
   private View scrollTarget;
   /**
    * Snapshot ImageView found by id; it stands in for the content while the content shrinks into
    * the target.
    */
   private ImageView animView;
   private Bitmap animBitmap;
   /**
    * Set when a gesture is intercepted so that the first scaling move calls onScaleBegin exactly
    * once.
    */
   private boolean scaleStartPending;

   public SwipeFlingScaleLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public SwipeFlingScaleLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // Falls back to an 8dp edge width and resource colors when the layout gives no value.
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Swipe);
      this.edgeWidth = array.getDimensionPixelSize(R.styleable.Swipe_edgeWidth, (int)UIUtils.dip2Px(context, 8.0F));
      this.edgeStartColor = array.getColor(R.styleable.Swipe_edgeStartColor, context.getResources().getColor(R.color.shadow_start_color));
      this.edgeEndColor = array.getColor(R.styleable.Swipe_edgeEndColor, context.getResources().getColor(R.color.shadow_end_color));
      this.rectColor = array.getColor(R.styleable.Swipe_rectColor, -1);
      this.backColor = array.getColor(R.styleable.Swipe_backColor, context.getResources().getColor(R.color.scale_back_color));
      array.recycle();
      ViewConfiguration configuration = ViewConfiguration.get(context);
      // Touch slop is the distance a finger must move before a drag counts, used for both
      // gestures.
      this.touchSlop = configuration.getScaledTouchSlop();
      this.scroller = new Scroller(context);
      this.backPaint = new Paint();
      this.backPaint.setColor(this.backColor);
      this.backPaint.setAntiAlias(true);
      this.edgePaint = new Paint();
      this.rectPaint = new Paint();
      this.rectPaint.setAntiAlias(true);
      this.rectPaint.setColor(this.rectColor);
      configuration = ViewConfiguration.get(context);
      // The maximum caps velocity on release; the minimum is the threshold for treating a move as
      // a fling.
      this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
      this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
   }

   // Moves the activity's content view into this layout, which is then placed in the decor view.
   public void attachToActivity(Activity activity, DesImgInfo info, String imagePath) {
      this.activity = activity;
      this.statusBarHeight = UIUtils.getStatusBarHeight(this.activity);
      // The moved content keeps the theme's resource for this attribute as its background;
      // getResourceId falls back to 0, which clears it.
      TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{16842836});
      int backgroundRes = array.getResourceId(0, 0);
      array.recycle();
      ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
      // The decor view's first child is taken as the content; it is removed before being added
      // here because a view can have only one parent.
      ViewGroup content = (ViewGroup)decorView.getChildAt(0);
      content.setBackgroundResource(backgroundRes);
      decorView.removeView(content);
      this.addView(content);
      // Must follow addView, since setContentView reads the content's parent as the scroll target.
      this.setContentView(content);
      decorView.addView(this);
      this.setTargetImage(info, imagePath);
   }

   /**
    * Records the rectangle the content shrinks into and loads the image that animView shows during
    * that shrink.
    */
   public void setTargetImage(final DesImgInfo info, final String imagePath) {
      this.targetInfo = info;
      // Clears the cached ratios so ensureScaleRatios recomputes them for the new target.
      this.targetScaleX = -1.0F;
      this.targetScaleY = -1.0F;
      // Without a target, a 1x1 rect at the screen center is used, so the content collapses to the
      // middle.
      if(this.targetInfo == null) {
         this.targetInfo = new DesImgInfo();
         this.targetInfo.setHeight(1);
         this.targetInfo.setWidth(1);
         this.targetInfo.setLocationX(UIUtils.getScreenWidth(this.getContext()) / 2);
         this.targetInfo.setLocationY(UIUtils.getScreenHeight(this.getContext()) / 2);
      }

      if(this.animView == null) {
         this.animView = (ImageView)this.findViewById(R.id.anim_view);
      }

      if(this.animView != null) {
         // View changes must run on the main thread, so a call from another thread is reposted to
         // run this method again there.
         if(Looper.myLooper() != Looper.getMainLooper()) {
            this.animView.post(new Runnable() {
               public void run() {
                  SwipeFlingScaleLayout.this.setTargetImage(info, imagePath);
               }
            });
         } else {
            // Kept hidden until animateToTargetAndNotify shows it.
            this.animView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = this.animView.getLayoutParams();
            BitmapDrawable drawable;
            if(!TextUtils.isEmpty(imagePath)) {
               try {
                  // The previous bitmap is detached from the view before being recycled, so the
                  // view never draws a recycled bitmap.
                  if(this.animBitmap != null) {
                     this.animView.setImageDrawable(null);
                     this.animBitmap.recycle();
                  }

                  BitmapFactory.Options options = new BitmapFactory.Options();
                  // ARGB_4444 stores two bytes per pixel instead of four, halving the snapshot's
                  // memory.
                  options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                  Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
                  this.animBitmap = decoded;
                  drawable = new BitmapDrawable(this.animBitmap);
                  this.animView.setImageDrawable(drawable);
               } catch (Throwable error) {
                  System.gc();
               }
            } else {
               this.animView.setImageDrawable(null);
            }

            // The snapshot is sized to the target rect, so at scale 1 it covers the target
            // exactly.
            layoutParams.width = this.targetInfo.getWidth();
            layoutParams.height = this.targetInfo.getHeight();
         }
      }

   }

   private void setContentView(View view) {
      this.contentView = view;
      this.scrollTarget = (View)view.getParent();
   }

   public boolean onInterceptTouchEvent(MotionEvent event) {
      // The pager under the finger, or null; only a pager on its first page allows the swipe-out.
      ViewPager pager = this.findViewPagerAt(this.viewPagers, event);
      if(this.velocityTracker == null) {
         this.velocityTracker = VelocityTracker.obtain();
      }

      // Every intercepted event feeds the tracker, so velocity is known when the move decision is
      // made.
      this.velocityTracker.addMovement(event);
      this.verticalFling = false;
      int coordinate;
      switch(event.getAction()) {
      // Records the origin and returns false so children still receive the touch.
      case MotionEvent.ACTION_DOWN:
         coordinate = (int)event.getRawX();
         this.lastX = coordinate;
         this.downX = coordinate;
         coordinate = (int)event.getRawY();
         this.lastY = coordinate;
         this.downY = coordinate;
         return false;
      case MotionEvent.ACTION_MOVE:
         int rawX = (int)event.getRawX();
         int rawY = (int)event.getRawY();
         // A swipe needs a rightward move beyond slop that is more than twice the downward move,
         // over a pager showing item 0; e.g. slop 16, dx 40, dy 10 gives 40 > 16 and 40 > 20, so
         // it qualifies.
         this.horizontalSwipe = rawX - this.downX > this.touchSlop && rawX - this.downX > (rawY - this.downY) * 2 && pager != null && pager.getCurrentItem() == 0;
         // Velocity in pixels per second.
         this.velocityTracker.computeCurrentVelocity(1000);
         boolean flingingDown = false;
         boolean startScale;
         if(!this.verticalFling) {
            float xVelocity = this.velocityTracker.getXVelocity();
            float yVelocity = this.velocityTracker.getYVelocity();
            // A vertical fling needs more vertical than horizontal speed and a downward speed
            // above the minimum; upward speed is negative, so it never qualifies.
            if(Math.abs(yVelocity) > Math.abs(xVelocity)) {
               if((float)this.minFlingVelocity < yVelocity) {
                  this.verticalFling = true;
                  flingingDown = true;
               }
            }
         }

         if(rawY - this.downY > this.touchSlop && !this.horizontalSwipe && this.scaleEnabled && flingingDown) {
            startScale = true;
         } else {
            startScale = false;
         }

         // Intercepts for a chosen swipe, or for a scale that began below the status bar;
         // otherwise children keep the gesture.
         if(!this.horizontalSwipe && (!startScale || this.downY < UIUtils.getStatusBarHeight(this.getContext()))) {
            return false;
         }

         this.scaleStartPending = true;
         return true;
      default:
         return false;
      }
   }

   /**
    * Caches the target size as a fraction of the content size, e.g. a 270x480 target over
    * 1080x1920 content gives 0.25 on both axes; contentView must have a nonzero size.
    */
   private void ensureScaleRatios() {
      if(this.targetInfo != null) {
         if(this.targetScaleX == -1.0F) {
            this.targetScaleX = this.targetInfo.getWidth() * 1.0F / (float)this.contentView.getWidth();
         }

         if(this.targetScaleY == -1.0F) {
            this.targetScaleY = this.targetInfo.getHeight() * 1.0F / (float)this.contentView.getHeight();
         }
      }

   }

   /**
    * Consumes every event once intercepted, moving the content during ACTION_MOVE and finishing or
    * reverting the gesture on ACTION_UP.
    */
   public boolean onTouchEvent(MotionEvent event) {
      if(this.velocityTracker == null) {
         this.velocityTracker = VelocityTracker.obtain();
      }

      switch(event.getAction()) {
      case MotionEvent.ACTION_UP:
         // The swipe-out completes on a rightward release faster than the minimum velocity and
         // than vertical motion, or when the content is scrolled past half the width; otherwise it
         // scrolls back.
         if(this.horizontalSwipe) {
            VelocityTracker tracker = this.velocityTracker;
            tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            int xVelocity = (int)tracker.getXVelocity();
            int yVelocity = (int)tracker.getYVelocity();
            this.dragging = false;
            if(xVelocity > Math.abs(yVelocity) && xVelocity > this.minFlingVelocity) {
               this.scrollOut();
            } else if(this.scrollTarget.getScrollX() <= -this.layoutWidth / 2) {
               this.scrollOut();
            } else {
               this.scrollBack();
               this.animating = false;
            }
         } else if(this.targetInfo != null) {
            // Below 0.9 scale the content shrinks into the target; at 0.9 or more it returns to
            // full size and zero offset over 230 ms.
            if(!(this.contentView.getScaleY() >= 0.9F) && this.targetInfo != null) {
               this.animateToTargetAndNotify(true);
            } else {
               ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[]{this.contentView.getScaleX(), 1.0F});
               ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[]{this.contentView.getScaleY(), 1.0F});
               ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.contentView, "translationX", new float[]{this.contentView.getTranslationX(), 0.0F});
               ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.contentView, "translationY", new float[]{this.contentView.getTranslationY(), 0.0F});
               AnimatorSet animatorSet = new AnimatorSet();
               animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator);
               animatorSet.setDuration(230L);
               animatorSet.addListener(new FlingAnimEndListener(this));
               this.animating = false;
               animatorSet.start();
            }
         }

         // The tracker is released per gesture; the next event obtains a fresh one.
         this.velocityTracker.recycle();
         this.velocityTracker = null;
         this.verticalFling = false;
         break;
      case MotionEvent.ACTION_MOVE:
         int rawX = (int)event.getRawX();
         int rawY = (int)event.getRawY();
         // Positive when the finger moves left, so scrollBy with a negative step shifts the
         // content right with the finger.
         int deltaX = this.lastX - rawX;
         this.lastX = rawX;
         this.lastY = rawY;
         this.velocityTracker.addMovement(event);
         // A drag begins once either axis passes slop in the rightward or downward direction.
         if(rawX - this.downX > this.touchSlop || rawY - this.downY > this.touchSlop) {
            this.dragging = true;
            if(this.horizontalSwipe) {
               // Scrolling follows the finger only while it is right of its starting x.
               if(rawX - this.downX >= 0) {
                  this.scrollTarget.scrollBy(deltaX, 0);
               }
            } else if(this.targetInfo != null && rawY - this.downY >= 0) {
               this.ensureScaleRatios();
               // Translation follows the finger at 1/1.2 of its distance and scale shrinks with
               // drop, e.g. a 480 px drag over 1920 px content gives a 400 px shift and scale
               // 0.75.
               this.contentView.setTranslationX((float)this.scaleDistance(rawX - this.downX));
               this.contentView.setTranslationY((float)this.scaleDistance(rawY - this.downY));
               this.contentView.setScaleX(this.computeScale((float)(rawY - this.downY)));
               this.contentView.setScaleY(this.computeScale((float)(rawY - this.downY)));
               this.postInvalidate();
               // Reports onScaleBegin once for each intercepted gesture.
               if(this.scaleListener != null && this.scaleStartPending) {
                  this.scaleListener.onScaleBegin();
                  this.scaleStartPending = false;
               }
            }
         }
         break;
      case MotionEvent.ACTION_CANCEL:
         this.verticalFling = false;
      }

      return true;
   }

   /**
    * Shrinks the content into the target without a gesture; the false flag makes onScaleBegin fire
    * here.
    */
   public void animateToTarget() {
      if(this.targetInfo != null) {
         this.animateToTargetAndNotify(false);
      }

   }

   // Shrinks the content towards the target rect while the snapshot image grows back into it.
   private void animateToTargetAndNotify(final boolean byGesture) {
      // A gesture has already reported onScaleBegin from the move handler, so only programmatic
      // calls report it here.
      if(!byGesture && this.scaleListener != null) {
         this.scaleListener.onScaleBegin();
      }

      this.animView.setVisibility(View.VISIBLE);
      // The snapshot is scaled up to the content's current on-screen size, e.g. 1080 px content at
      // scale 0.5 over a 270 px snapshot gives 2.
      this.animView.setScaleX(this.contentView.getWidth() * this.contentView.getScaleX() * 1.0F / (float)this.animView.getWidth());
      this.animView.setScaleY(this.contentView.getHeight() * this.contentView.getScaleY() * 1.0F / (float)this.animView.getHeight());
      int[] location = new int[2];
      this.contentView.getLocationInWindow(location);
      // A view scales around its center, so half the growth is added to place the scaled
      // snapshot's top-left at the content's window position.
      int animX = (int)((float)location[0] + (float)this.animView.getWidth() * (this.animView.getScaleX() - 1.0F) / 2.0F);
      int animY = (int)((float)location[1] + (float)this.animView.getHeight() * (this.animView.getScaleY() - 1.0F) / 2.0F);
      this.animView.setTranslationX((float)animX);
      this.animView.setTranslationY((float)animY);
      float startTranslationX = this.contentView.getTranslationX();
      float startTranslationY = this.contentView.getTranslationY();
      float startScaleX = this.contentView.getScaleX();
      float startScaleY = this.contentView.getScaleY();
      this.ensureScaleRatios();
      // The end translation equals the target location plus width*(target-1)/2, which puts the
      // scaled content's top-left on the target; e.g. width 1080, ratio 0.25, target x 100 gives
      // -305, and -305 + 405 = 100.
      float offsetX = (float)this.contentView.getWidth() * (startScaleX - this.targetScaleX) / 2.0F;
      float offsetY = (float)this.contentView.getHeight() * (startScaleY - this.targetScaleY) / 2.0F;
      float shiftX = (float)this.contentView.getWidth() * (startScaleX - 1.0F) / 2.0F - offsetX;
      float shiftY = (float)this.contentView.getHeight() * (startScaleY - 1.0F) / 2.0F - offsetY;
      ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[]{startScaleX, this.targetScaleX});
      ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[]{startScaleY, this.targetScaleY});
      ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.contentView, "translationX", new float[]{startTranslationX, (float)this.targetInfo.getLocationX() + shiftX});
      ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.contentView, "translationY", new float[]{startTranslationY, (float)this.targetInfo.getLocationY() + shiftY});
      // The content fades out while the snapshot, which ends over the target rect, takes its
      // place.
      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.contentView, "alpha", new float[]{1.0F, 0.0F});
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator, alphaAnimator);
      // Both sets use the same curve and duration so the content and the snapshot move in step.
      animatorSet.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
      animatorSet.setDuration(230L);
      animatorSet.addListener(new FlingAnimListener(this, byGesture));
      // Hides the dimming background while the shrink runs.
      this.animating = true;
      animatorSet.start();
      // Scale 1 with the target location brings the snapshot, sized to the target, exactly over
      // the target rect.
      scaleXAnimator = ObjectAnimator.ofFloat(this.animView, "scaleX", new float[]{this.animView.getScaleX(), 1.0F});
      scaleYAnimator = ObjectAnimator.ofFloat(this.animView, "scaleY", new float[]{this.animView.getScaleY(), 1.0F});
      translationXAnimator = ObjectAnimator.ofFloat(this.animView, "translationX", new float[]{this.animView.getTranslationX(), (float)this.targetInfo.getLocationX()});
      translationYAnimator = ObjectAnimator.ofFloat(this.animView, "translationY", new float[]{this.animView.getTranslationY(), (float)this.targetInfo.getLocationY()});
      animatorSet = new AnimatorSet();
      animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
      animatorSet.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
      animatorSet.setDuration(230L);
      animatorSet.start();
   }

   /**
    * Linear in drag distance: 1 with no drag, 0 when the drag equals the content height; the
    * result is not clamped.
    */
   private float computeScale(float distance) {
      return 1.0F - 1.0F * Math.abs(distance) / (float)this.contentView.getHeight();
   }

   /**
    * Damps finger movement, e.g. 120 px becomes 100 px.
    */
   private int scaleDistance(int distance) {
      return (int)((float)distance / 1.2F);
   }

   /**
    * Depth-first search; it does not descend into a ViewPager, so pagers inside a pager are not
    * collected.
    */
   private void collectViewPagers(List<ViewPager> pagers, ViewGroup group) {
      int childCount = group.getChildCount();

      for(int index = 0; index < childCount; ++index) {
         View child = group.getChildAt(index);
         if(child instanceof ViewPager) {
            pagers.add((ViewPager)child);
         } else if(child instanceof ViewGroup) {
            this.collectViewPagers(pagers, (ViewGroup)child);
         }
      }

   }

   /**
    * Compares the event's x and y with each pager's hit rect and returns the first match, or null
    * when none match or the list is empty.
    */
   private ViewPager findViewPagerAt(List<ViewPager> pagers, MotionEvent event) {
      if(pagers != null && pagers.size() != 0) {
         Rect hitRect = new Rect();
         Iterator<ViewPager> iterator = pagers.iterator();

         while(iterator.hasNext()) {
            ViewPager pager = iterator.next();
            pager.getHitRect(hitRect);
            if(hitRect.contains((int)event.getX(), (int)event.getY())) {
               return pager;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if(changed) {
         // The width is cached for the swipe threshold, the scroll-out distance and the shadow
         // alpha.
         this.layoutWidth = this.getWidth();
         this.collectViewPagers(this.viewPagers, this);
         Log.i(TAG, "ViewPager size = " + this.viewPagers.size());
      }

   }

   protected void dispatchDraw(Canvas canvas) {
      this.backPaint.setAlpha(255);
      int value;
      // The background is drawn before the children so it sits beneath the scaled content; downX
      // != 0 keeps it off until a touch has begun.
      if(!this.suppressBackground && this.scrollTarget != null && !this.horizontalSwipe && this.targetInfo != null && this.downX != 0) {
         canvas.drawRect((float)this.targetInfo.getLocationX(), (float)this.targetInfo.getLocationY(), (float)(this.targetInfo.getLocationX() + this.targetInfo.getWidth()), (float)(this.targetInfo.getLocationY() + this.targetInfo.getHeight()), this.rectPaint);
         // Alpha follows the gap between the current scale and the target height ratio, e.g. scale
         // 0.75 with ratio 0.25 gives 127, and matching scales give 0.
         value = (int)(255.0F * Math.abs(this.contentView.getScaleY() - 1.0F * (float)this.targetInfo.getHeight() / (float)this.contentView.getHeight()));
         if(this.animating) {
            value = 0;
         }

         this.backPaint.setAlpha(value);
         canvas.drawRect(0.0F, 0.0F, (float)this.scrollTarget.getWidth(), (float)this.scrollTarget.getHeight(), this.backPaint);
      }

      super.dispatchDraw(canvas);
      // The shadow is drawn after the children, only during a swipe and never while animating.
      if(this.isEdgeShadowVisible() && this.horizontalSwipe) {
         value = this.scrollTarget.getScrollX();
         // Fades from 255 to 0 as the scroll reaches the full width, e.g. scrollX -540 of 1080
         // gives 128.
         int alpha = 255 - Math.abs(this.scrollTarget.getScrollX() * 255 / this.layoutWidth);
         this.backPaint.setAlpha(alpha);
         canvas.drawRect((float)value, (float)this.scrollTarget.getScrollY(), (float)this.scrollTarget.getTop(), (float)this.scrollTarget.getBottom(), this.backPaint);
         // The gradient spans the edgeWidth pixels left of x 0, running from the start color to
         // the end color.
         LinearGradient gradient = new LinearGradient((float)(-this.edgeWidth), 0.0F, 0.0F, 0.0F, new int[]{this.edgeStartColor, this.edgeEndColor}, (float[])null, Shader.TileMode.CLAMP);
         this.edgePaint.setShader(gradient);
         canvas.drawRect((float)(-this.edgeWidth), 0.0F, 0.0F, (float)this.scrollTarget.getHeight(), this.edgePaint);
      }

   }

   private boolean isEdgeShadowVisible() {
      return !this.animating && this.scrollTarget != null;
   }

   /**
    * The duration scales with the remaining distance, e.g. width 1080 and scrollX -540 give 115 ms
    * and end at -1079.
    */
   private void scrollOut() {
      this.animating = true;
      int distance = this.layoutWidth + this.scrollTarget.getScrollX();
      int duration = distance * 230 / this.layoutWidth;
      this.scroller.startScroll(this.scrollTarget.getScrollX(), 0, -distance + 1, 0, duration);
      this.postInvalidate();
   }

   private void scrollBack() {
      int scrollX = this.scrollTarget.getScrollX();
      // Runs one millisecond per pixel, e.g. 300 px takes 300 ms.
      this.scroller.startScroll(this.scrollTarget.getScrollX(), 0, -scrollX, 0, Math.abs(scrollX));
      this.postInvalidate();
   }

   /**
    * Called during drawing; each frame applies the scroller's position and posts another frame
    * until the scroll ends.
    */
   public void computeScroll() {
      if(this.scroller.computeScrollOffset()) {
         this.scrollTarget.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
         this.postInvalidate();
         // Only scrollOut leaves animating set, so a scroll-back never reports onScrollOutFinish.
         if(this.scroller.isFinished() && this.animating && this.scaleListener != null) {
            this.scaleListener.onScrollOutFinish();
         }
      }

   }

   public void enableScale() {
      this.scaleEnabled = true;
   }

   public void disableScale() {
      this.scaleEnabled = false;
   }

   public void setScaleListener(SwipeFlingScaleLayout.ScaleListener listener) {
      this.scaleListener = listener;
   }

   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if(this.animBitmap != null) {
         if(this.animView != null) {
            // The view is cleared first so it never draws the recycled bitmap.
            this.animView.setImageBitmap((Bitmap)null);
         }

         this.animBitmap.recycle();
      }

   }

   /**
    * This class calls onScaleBegin when a scale starts and onScrollOutFinish when a swipe-out
    * scroll ends.
    */
   public interface ScaleListener {
      void onScaleBegin();

      void onScaleFinish();

      void onScaleCancel();

      void onScrollOutFinish();

      void onScaleStateChange(boolean state);
   }
}
