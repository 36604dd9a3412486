/*
 * Static helpers for unit conversion, screen metrics, visibility, layout params, padding, touch
 * areas, text, backgrounds and toasts; most do nothing for a null view or context. Many public
 * methods are plain aliases, so behaviour sits in a few hubs such as updateLayout,
 * updateLayoutMargin, setText and the package-private showToast. Every toast path ends in that
 * showToast, which re-posts itself to the main thread when needed and offers the toast to the
 * registered ToastHandler before falling back to a plain Toast.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * View and screen helpers. In the layout helpers a size or margin of -3 keeps the current value.
 */
public class UIUtils {
    /**
     * -3 can't clash with MATCH_PARENT (-1) or WRAP_CONTENT (-2). A real margin or padding of -3
     * px therefore cannot be set through these helpers.
     */
    private static final int LAYOUT_PARAMS_KEEP_OLD = -3;

    /** Shows a toast in the app's own style; returns false to fall back to a plain Toast. */
    public interface ToastHandler {
        /**
         * showToast passes 2000L as duration and 0 as xOffset; returning true means the handler
         * showed it.
         */
        boolean showToast(Context context, int type, CharSequence text, long duration, int xOffset);
    }

    /**
     * Set by runOnUiIdle and read only on the main thread inside showToast.
     */
    private static ToastHandler sToastHandler;
    /**
     * Created lazily under the class lock the first time a toast is requested off the main thread.
     */
    private static Handler sMainHandler;

    // ---- sizes

    public static float dip2Px(Context context, float dp) {
        // Example: 10 dp at density 2.0 gives 20.0 px; the result is a float, so callers round or
        // truncate it themselves.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static float dipToPx(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        // Uses the scaled density, so the result follows the user's font-size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static float sp2Px(Context context, float sp) {
        return sp2px(context, sp);
    }

    private static DisplayMetrics metrics(Context context) {
        // Without a context the system resources' metrics are used, which ignore the app's own
        // configuration.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            // Reads the default display's metrics instead of the resources' ones.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = metrics(context);
        }
        // Height comes first, e.g. "1920*1080" for a 1080-wide portrait screen.
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // Looks up the framework dimension by name; an id of 0 means it was not found, and the
        // result is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- visibility

    public static void setViewVisibility(View view, int visibility) {
        // Values other than VISIBLE, INVISIBLE and GONE are ignored, and an unchanged visibility
        // makes no call.
        if (view != null && view.getVisibility() != visibility && isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    private static boolean isValidVisibility(int v) {
        return v == View.VISIBLE || v == View.INVISIBLE || v == View.GONE;
    }

    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isVisible(View view) {
        return isViewVisible(view);
    }

    /** Visible itself and attached to a window. */
    public static boolean isViewShown(View view) {
        // isShown also requires every ancestor to be VISIBLE.
        return view != null && view.isShown();
    }

    // ---- layout

    public static void updateLayout(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params, typically not yet added to a parent, is left unchanged.
        if (lp == null) {
            return;
        }
        // setLayoutParams requests a new layout, so it runs only when a value changed. Example:
        // updateLayout(v, -3, 200) on a 100 px-high view keeps the width and sets the height to
        // 200.
        boolean changed = false;
        if (width != LAYOUT_PARAMS_KEEP_OLD && lp.width != width) {
            lp.width = width;
            changed = true;
        }
        if (height != LAYOUT_PARAMS_KEEP_OLD && lp.height != height) {
            lp.height = height;
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(lp);
        }
    }

    public static void updateLayoutSize(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void setLayoutSize(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void setViewSize(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void setLayoutParams(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void setViewLayout(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    /**
     * Both width and height are applied as in updateLayout; pass -3 to keep either one.
     */
    public static void setLayoutHeight(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    /**
     * Both width and height are applied as in updateLayout; pass -3 to keep either one.
     */
    public static void setViewWidth(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        // Only params that support margins can be changed; others are left alone.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Unchanged margins ask for no new layout (a global layout listener sets them on each pass).
        if ((left == LAYOUT_PARAMS_KEEP_OLD || lp.leftMargin == left) && (top == LAYOUT_PARAMS_KEEP_OLD || lp.topMargin == top)
                && (right == LAYOUT_PARAMS_KEEP_OLD || lp.rightMargin == right)
                && (bottom == LAYOUT_PARAMS_KEEP_OLD || lp.bottomMargin == bottom)) {
            return;
        }
        if (left != LAYOUT_PARAMS_KEEP_OLD) {
            lp.leftMargin = left;
        }
        if (top != LAYOUT_PARAMS_KEEP_OLD) {
            lp.topMargin = top;
        }
        if (right != LAYOUT_PARAMS_KEEP_OLD) {
            lp.rightMargin = right;
        }
        if (bottom != LAYOUT_PARAMS_KEEP_OLD) {
            lp.bottomMargin = bottom;
        }
        // Reassigning the params is what makes the view lay out again with the new margins.
        view.setLayoutParams(lp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left, top, right, bottom);
    }

    public static void setLayoutMargins(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left, top, right, bottom);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left, top, right, bottom);
    }

    public static void setMargin(View view, int left, int top) {
        // Only left and top change; right and bottom are passed as -3 so they keep their values.
        updateLayoutMargin(view, left, top, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            // Example: setPadding(v, -3, 8, -3, -3) keeps the left, right and bottom padding and
            // sets the top to 8.
            view.setPadding(left == LAYOUT_PARAMS_KEEP_OLD ? view.getPaddingLeft() : left,
                    top == LAYOUT_PARAMS_KEEP_OLD ? view.getPaddingTop() : top,
                    right == LAYOUT_PARAMS_KEEP_OLD ? view.getPaddingRight() : right,
                    bottom == LAYOUT_PARAMS_KEEP_OLD ? view.getPaddingBottom() : bottom);
        }
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        setPadding(view, left, top, right, bottom);
    }

    /** Grows the view's touch area in its parent by the given amounts. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so the hit rect reflects the laid-out position. The parent holds one
        // TouchDelegate, so expanding another child of the same parent replaces this one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // Example: a hit rect of (10,10,50,50) expanded by 8 on each side becomes
                // (2,2,58,58).
                rect.left -= left;
                rect.top -= top;
                rect.right += right;
                rect.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /** Extra line spacing in dp. */
    public static void setLineSpacing(TextView view, float spacingDp) {
        if (view != null) {
            // A multiplier of 1 keeps normal line height and only adds the converted extra.
            view.setLineSpacing(dip2Px(view.getContext(), spacingDp), 1f);
        }
    }

    public static void setTranslationY(View view, float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
    }

    public static void clearAnimation(View view) {
        if (view != null) {
            // Both are needed because either a legacy Animation or a ViewPropertyAnimator may be
            // running.
            view.clearAnimation();
            view.animate().cancel();
        }
    }

    /** Puts back what animations change: alpha, translation, scale and rotation. */
    public static void resetViewState(View view) {
        if (view == null) {
            return;
        }
        // Pivot and 3D rotation (rotationX/Y) are not reset.
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
    }

    public static void detachFromParent(View view) {
        // A view without a parent, or whose parent is not a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        detachFromParent(view);
    }

    public static void removeView(View view) {
        detachFromParent(view);
    }

    /**
     * Position of view's top-left corner inside ancestor, summed over the parents between them.
     * With translation the views' translations count too. Returns false when ancestor is not above view.
     */
    public static boolean getLocationInAncestor(View ancestor, View view, int[] out, boolean translation) {
        if (ancestor == null || view == null || out == null || out.length < 2) {
            return false;
        }
        float x = 0;
        float y = 0;
        View v = view;
        // Each step adds the view's left/top minus its scroll offset; the ancestor's own offset is
        // not added. Example: a view at left 10 in a parent at left 20 directly inside the
        // ancestor gives x = 30.
        while (v != null && v != ancestor) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
            if (translation) {
                x += v.getTranslationX();
                y += v.getTranslationY();
            }
            ViewParent p = v.getParent();
            // At the root the parent is not a View, so v becomes null and the loop ends.
            v = p instanceof View ? (View) p : null;
        }
        // When ancestor was never reached, out is left untouched.
        if (v != ancestor) {
            return false;
        }
        // The float sums are truncated toward zero.
        out[0] = (int) x;
        out[1] = (int) y;
        return true;
    }

    /** The two-view form takes the view first, as its callers pass it. */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        // out stays {0,0} when the ancestor is not above the view, which looks the same as a real
        // position at the origin.
        int[] out = new int[2];
        getLocationInAncestor(ancestor, view, out, false);
        return out;
    }

    public static boolean getRelativeLocation(View view, View ancestor, int[] out, boolean translation) {
        return getLocationInAncestor(ancestor, view, out, translation);
    }

    // ---- text and background

    public static void setText(TextView view, CharSequence text) {
        // Equal text skips setText; TextUtils.equals compares characters only, so the same text
        // with different spans is not applied.
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    public static void setTextViewText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void updateText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void bindText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** Sets the text and hides the view when it is empty. */
    public static void setTextAndAdjustVisible(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // Empty or null text hides the view and leaves its old text in place.
        if (TextUtils.isEmpty(text)) {
            setViewVisibility(view, View.GONE);
        } else {
            setViewVisibility(view, View.VISIBLE);
            setText(view, text);
        }
    }

    public static void setTxtAndAdjustVisible(TextView view, CharSequence text) {
        setTextAndAdjustVisible(view, text);
    }

    public static void setViewBackground(View view, int resId) {
        if (view != null) {
            // A resId of 0 removes the background.
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackground(View view, int resId) {
        setViewBackground(view, resId);
    }

    public static void setBackgroundResource(View view, int resId) {
        setViewBackground(view, resId);
    }

    public static void setViewBackgroundResource(View view, int resId) {
        setViewBackground(view, resId);
    }

    /** Changes the background but keeps the padding the view had. */
    public static void setViewBackgroundWithPadding(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // The padding is saved first because a new background can bring its own padding.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundDrawable(drawable);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static void setViewBackgroundWithPadding(View view, int resId) {
        if (view != null) {
            // A resId of 0 becomes a null drawable, which clears the background while keeping the
            // padding.
            setViewBackgroundWithPadding(view, resId == 0 ? null : view.getContext().getResources().getDrawable(resId));
        }
    }

    // ---- toasts

    public static void runOnUiIdle(ToastHandler handler) {
        // Stores the ToastHandler that showToast consults; null restores plain Toasts.
        sToastHandler = handler;
    }

    public static void displayToast(Context context, int resId) {
        displayToast(context, 0, resId);
    }

    public static void displayToast(Context context, String text) {
        displayToast(context, 0, text);
    }

    public static void displayToast(Context context, int icon, int resId) {
        if (context != null) {
            displayToast(context, icon, context.getString(resId));
        }
    }

    public static void displayToast(Context context, int icon, String text) {
        // NO_GRAVITY keeps the default position and lets the ToastHandler take the toast.
        showToast(context, icon, text, Gravity.NO_GRAVITY);
    }

    public static void displayToastWithIcon(Context context, int icon, int resId) {
        displayToast(context, icon, resId);
    }

    public static void displayToastWithIcon(Context context, int icon, String text) {
        displayToast(context, icon, text);
    }

    public static void displayToastWithGravity(Context context, int resId, int gravity) {
        if (context != null) {
            // An explicit gravity bypasses the ToastHandler, so this toast is always plain.
            showToast(context, 0, context.getString(resId), gravity);
        }
    }

    public static void showToast(Context context, int resId) {
        displayToast(context, resId);
    }

    public static void showToast(Context context, String text) {
        displayToast(context, 0, text);
    }

    public static void showToast(Context context, int icon, int resId) {
        displayToast(context, icon, resId);
    }

    public static void showToast(Context context, int icon, String text) {
        displayToast(context, icon, text);
    }

    static void showToast(final Context context, final int icon, final CharSequence text, final int gravity) {
        // Empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts must be shown on the main thread, so off-thread calls re-post the whole call
        // there and return.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (UIUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, icon, text, gravity);
                }
            });
            return;
        }
        ToastHandler handler = sToastHandler;
        // Only default-gravity toasts go to the handler; if it returns false, a plain Toast is
        // shown.
        if (handler != null && gravity == Gravity.NO_GRAVITY
                && handler.showToast(context, icon, text, 2000L, 0)) {
            return;
        }
        // The icon reaches only the ToastHandler; a plain Toast shows text alone, built on the
        // application context so it does not hold an Activity.
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT);
        if (gravity != Gravity.NO_GRAVITY) {
            // Offsets are 0, so the toast sits exactly at the gravity edge.
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
