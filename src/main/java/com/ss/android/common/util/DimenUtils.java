package com.ss.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.app.BaseApplication;
import com.zenretor.android.R;

import java.lang.reflect.Field;

/**
 * Sizes, positions and small view setups. Sizes in dp are converted with the system density; in
 * the margin and padding setters -3 keeps the current value.
 */
public class DimenUtils {

    private static final int KEEP = -3;

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2Px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getDimensionPixelSize(int resId) {
        return BaseApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** Whether the activity behind the context hides the status bar. */
    public static boolean isFullScreen(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The color between from (fraction 0) and to (fraction 1), channel by channel. */
    public static int blendColor(float fraction, int from, int to) {
        int a = blend(fraction, from >>> 24, to >>> 24);
        int r = blend(fraction, (from >> 16) & 0xff, (to >> 16) & 0xff);
        int g = blend(fraction, (from >> 8) & 0xff, (to >> 8) & 0xff);
        int b = blend(fraction, from & 0xff, to & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(float fraction, int from, int to) {
        return Math.round(from + (to - from) * fraction);
    }

    // Positions. out receives x and y of view relative to reference; both must share a window.

    private static void relative(int[] out, View view, View reference) {
        if (out == null || view == null || reference == null) {
            return;
        }
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        reference.getLocationInWindow(b);
        out[0] = a[0] - b[0];
        out[1] = a[1] - b[1];
    }

    public static void computeRelativeLocation(int[] out, View view, View reference) {
        relative(out, view, reference);
    }

    public static void getLocationRelative(int[] out, View view, View reference) {
        relative(out, view, reference);
    }

    public static void getLocationInRoot(int[] out, View root, View view) {
        relative(out, view, root);
    }

    public static void getLocationInView(int[] out, View ancestor, View view) {
        relative(out, view, ancestor);
    }

    public static void getRelativeLocation(int[] out, View ancestor, View view) {
        relative(out, view, ancestor);
    }

    private static int[] offset(View ancestor, View view) {
        int[] out = new int[2];
        relative(out, view, ancestor);
        return out;
    }

    public static int getLeftInParent(View parent, View view) {
        return offset(parent, view)[0];
    }

    public static int getRelativeLeft(View parent, View view) {
        return getLeftInParent(parent, view);
    }

    public static int getLeftOffset(View parent, View view) {
        return getLeftInParent(parent, view);
    }

    /** The x of the view's right edge within parent. */
    public static int getRelativeRight(View parent, View view) {
        return getLeftInParent(parent, view) + (view != null ? view.getWidth() : 0);
    }

    public static int getRelativeOffset(View parent, View view) {
        return getRelativeRight(parent, view);
    }

    public static int getRelativeTop(View parent, View view) {
        return offset(parent, view)[1];
    }

    public static int getTopInView(View parent, View view) {
        return getRelativeTop(parent, view);
    }

    public static int getTopOffset(View parent, View view) {
        return getRelativeTop(parent, view);
    }

    public static int getViewOffset(View parent, View view) {
        return getRelativeTop(parent, view);
    }

    public static int getScreenTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static int getScreenBottom(View view) {
        return getScreenTop(view) + view.getHeight();
    }

    public static int getTopMargin(View view) {
        ViewGroup.LayoutParams lp = view != null ? view.getLayoutParams() : null;
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : 0;
    }

    // Margins and padding.

    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view != null ? view.getLayoutParams() : null;
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        mlp.setMargins(left != KEEP ? left : mlp.leftMargin, top != KEEP ? top : mlp.topMargin,
                right != KEEP ? right : mlp.rightMargin, bottom != KEEP ? bottom : mlp.bottomMargin);
        view.setLayoutParams(mlp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left, top, right, bottom);
    }

    public static void setMarginsRes(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left, top, right, bottom);
    }

    /** Margins given in dp. */
    public static void updateMargins(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left != KEEP ? dpToPx(left) : KEEP, top != KEEP ? dpToPx(top) : KEEP,
                right != KEEP ? dpToPx(right) : KEEP, bottom != KEEP ? dpToPx(bottom) : KEEP);
    }

    public static void updatePadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left != KEEP ? left : view.getPaddingLeft(), top != KEEP ? top : view.getPaddingTop(),
                    right != KEEP ? right : view.getPaddingRight(), bottom != KEEP ? bottom : view.getPaddingBottom());
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        updatePadding(view, left, top, right, bottom);
    }

    /** A bottom padding in dp that the content scrolls through, so the last item clears a bar. */
    public static void setPaddingDp(ViewGroup view, int bottomDp) {
        updatePadding(view, KEEP, KEEP, KEEP, dpToPx(bottomDp));
        view.setClipToPadding(false);
    }

    /** Fades the list's top and bottom edges over the given dp. */
    public static void setScrollEdge(RecyclerView view, int dp) {
        view.setVerticalFadingEdgeEnabled(true);
        view.setFadingEdgeLength(dpToPx(dp));
    }

    /** Applies RelativeLayout rules as pairs of verb and anchor id. */
    public static void setLayoutRules(View view, int[] rules) {
        if (view == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) || rules == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        for (int i = 0; i + 1 < rules.length; i += 2) {
            lp.addRule(rules[i], rules[i + 1]);
        }
        view.setLayoutParams(lp);
    }

    /** Puts replacement where view was in its parent, with view's layout params and id. */
    public static View replaceView(View view, View replacement) {
        if (view == null || replacement == null || !(view.getParent() instanceof ViewGroup)) {
            return view;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        parent.removeViewAt(index);
        replacement.setId(view.getId());
        parent.addView(replacement, index, view.getLayoutParams());
        return replacement;
    }

    // Views.

    /** Aligns an input's text with the labels above it by dropping its side padding. */
    public static void adjustEditTextLayout(EditText editText) {
        updatePadding(editText, 0, KEEP, 0, KEEP);
    }

    public static void applyInputStyle(EditText editText) {
        setCursorDrawable(editText, R.drawable.material_edit_text_cursor);
    }

    public static void setCursorDrawable(EditText editText, int resId) {
        if (editText == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(resId);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.setInt(editText, resId);
        } catch (Exception ignored) {
        }
    }

    /** Drops the font's extra top and bottom padding, for compact list items. */
    public static void applyTextStyle(TextView textView) {
        textView.setIncludeFontPadding(false);
    }

    /** Clips the view to rounded corners of 4dp. */
    public static void applyViewStyle(View view) {
        clipOutline(view, dpToPx(4));
    }

    /** Clips the view to a circle. */
    public static void setupView(View view) {
        clipOutline(view, -1);
    }

    private static void clipOutline(View view, final int radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                float r = radius >= 0 ? radius : Math.min(v.getWidth(), v.getHeight()) / 2f;
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
            }
        });
        view.setClipToOutline(true);
    }

    public static void clearViewAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
            view.animate().cancel();
        }
    }

    public static void cancelAnimation(View view) {
        clearViewAnimation(view);
    }

    public static void startDrawableAnimation(ImageView view) {
        Drawable drawable = view != null ? view.getDrawable() : null;
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /** Scales the view in from nothing about its centre, with a slight overshoot. */
    public static void startShowAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new OvershootInterpolator());
        view.startAnimation(animation);
    }

    /** A mutable, tintable copy of the image's drawable, or null when it has none. */
    public static Drawable getTintableDrawable(Context context, ImageView view) {
        Drawable drawable = view != null ? view.getDrawable() : null;
        return drawable != null ? DrawableCompat.wrap(drawable.mutate()) : null;
    }

    /** A mutable, tintable copy of the bar's indeterminate drawable, or null when it has none. */
    public static Drawable getProgressDrawable(Context context, View progressBar) {
        Drawable drawable = progressBar instanceof ProgressBar ? ((ProgressBar) progressBar).getIndeterminateDrawable() : null;
        return drawable != null ? DrawableCompat.wrap(drawable.mutate()) : null;
    }

    public static Drawable createProgressDrawable(Context context, View progressBar) {
        return getProgressDrawable(context, progressBar);
    }
}
