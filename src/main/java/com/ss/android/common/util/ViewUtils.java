/*
 * Static view helpers. They format counts with Chinese units, attach the text-ellipsizing and
 * press-alpha listeners, set margins and padding, and add a floating action button to a host
 * layout. They also find a view's Activity, read layout height and tint drawables. Most helpers
 * accept a null view and then do nothing or return a neutral value.
 */
package com.ss.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public final class ViewUtils {

    // Helpers
    // -------------------------------------------------------------------

    public static final String formatCount(long count) {
        // Joins the number and unit from splitCountParts, so 12345 gives "1.2万".
        Pair<String, String> countPair = splitCountParts(count);
        return countPair.first + countPair.second;
    }

    /**
     * Gives (number, unit), where 万 is 10^4 and 亿 is 10^8. Examples: 9999 gives ("9999", ""),
     * 10500 gives ("1", "万"), 12345 gives ("1.2", "万"), 350000 gives ("35", "万"), 150000000 gives
     * ("1.5", "亿").
     */
    public static final Pair<String, String> splitCountParts(long count) {
        String front;
        String unit = "";
        // Counts below 10,000, negatives included, are shown as they are.
        if (count < 10 * 1000L) {
            front = String.valueOf(count);
        } else if (count < 100 * 1000L) {
            unit = "万";
            // From 10,000 up to 10,999 the text is just "1", so it never shows "1.0".
            if (count < 11000) {
                front = "1";
            } else {
                // One decimal in the default locale. Rounding means 99,999 gives "10.0".
                front = String.format("%.1f", count * 1.0 / 10000);
            }
        } else if (count < 1 * 10000 * 10000L) {
            unit = "万";
            // From 100,000 up to below 10^8, integer division drops the rest, so 99,999,999 gives
            // "9999".
            front = (count / 10000) + "";
        } else if (count < 10 * 10000 * 10000L) {
            unit = "亿";
            // 11000 * 10000 is 110,000,000, which still fits in an int. Counts from 10^8 up to
            // below that show as "1".
            if (count < 11000 * 10000) {
                front = "1";
            } else {
                front = String.format("%.1f", count * 1.0 / (10000 * 10000));
            }
        } else {
            unit = "亿";
            // From 10^9 on, a whole number of 亿 is shown, with the rest dropped.
            front = (count / (10000 * 10000L)) + "";
        }
        return new Pair<String, String>(front, unit);
    }


    /**
     * The cut happens on the next pre-draw, after layout, so it works on a view that hasn't been
     * measured yet.
     */
    public static void ellipsizeToLines(TextView textView, int maxLines) {
        if (textView != null && maxLines >= 0) {
            TextEllipsizer ellipsizer = new TextEllipsizer(textView, maxLines);
            textView.getViewTreeObserver().addOnPreDrawListener(ellipsizer);
        }
    }

    /**
     * Replaces any touch listener the view already has.
     */
    public static void addPressAlphaEffect(View view) {
        if (view != null) {
            view.setOnTouchListener(new PressAlphaTouchListener());
        }
    }

    // Styles Helpers
    // -------------------------------------------------------------------

    public static void setMarginsRes(View v, int startRes, int topRes, int endRes, int bottomRes) {
        // A resource id of 0 means a margin of 0. Margins are set only on RelativeLayout and
        // LinearLayout params. Other params are set back unchanged, which still requests a layout.
        if (v != null) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            final Context context = v.getContext();
            int left = startRes == 0 ? 0 : context.getResources().getDimensionPixelOffset(startRes);
            int top = topRes == 0 ? 0 : context.getResources().getDimensionPixelOffset(topRes);
            int right = endRes == 0 ? 0 : context.getResources().getDimensionPixelOffset(endRes);
            int bottom = bottomRes == 0 ? 0 : context.getResources().getDimensionPixelOffset(bottomRes);
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(left, top, right, bottom);
            } else if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).setMargins(left, top, right, bottom);
            }
            v.setLayoutParams(params);
        }
    }

    /**
     * Each argument goes to UIUtils.dip2Px as a dp amount, not as a resource id. For example, 8
     * becomes 8 dp in pixels.
     */
    public static void setPaddingRes(View v, int startRes, int topRes, int endRes, int bottomRes) {
        if (v != null) {
            Context context = v.getContext();
            int paddingStart = (int) UIUtils.dip2Px(context, startRes);
            int paddingTop = (int) UIUtils.dip2Px(context, topRes);
            int paddingEnd = (int) UIUtils.dip2Px(context, endRes);
            int paddingBottom = (int) UIUtils.dip2Px(context, bottomRes);
            v.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    /**
     * Returns true for a null or empty list. Otherwise it is true only when the first visible
     * position is 0 and the list can't scroll further up.
     */
    public static boolean isAtTop(final ExtendRecyclerView recyclerView) {
        boolean isAdapterTop = true;
        if(recyclerView != null){
            if(recyclerView.getChildCount() > 0) {
                int firstChildPosition = recyclerView.getFirstVisiblePosition();
                if(firstChildPosition > 0) {
                    isAdapterTop = false;
                } else {
                    // Direction -1 asks whether the content can still scroll toward the top.
                    isAdapterTop = !ViewCompat.canScrollVertically(recyclerView, -1);
                }
            }
        }
        return isAdapterTop;
    }

    /**
     * Adds a button to the bottom-right corner of a RelativeLayout or FrameLayout host and returns
     * it. Any other host, or a missing context, gives null and nothing is added.
     */
    public static FloatingActionButton addFloatingActionButton(View hostView, int imgRes) {
        FloatingActionButton result = null;
        if (hostView != null && hostView.getContext() != null) {
            Context context = hostView.getContext();
            FloatingActionButton fabBtn = new FloatingActionButton(context);
            ViewGroup.MarginLayoutParams layoutParams;
            if (hostView instanceof RelativeLayout) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else if (hostView instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.RIGHT | Gravity.BOTTOM;
            } else {
                return result;
            }

            // With elevation it gets a 6 dp shadow, a right margin from the
            // activity_horizontal_margin dimen and a 24 dp bottom margin. Without it, it gets a
            // red background tint and no margins.
            if (ActivityUtils.supportsElevation()) {
                ViewCompat.setElevation(fabBtn, DimenUtils.dpToPx(6));
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                layoutParams.bottomMargin = DimenUtils.dpToPx(24);
            } else {
                fabBtn.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.material_red)
                ));
            }
            // The image id first goes through ColorUtils.resolveResId, then the drawable is
            // loaded.
            fabBtn.setImageDrawable(ContextResUtils.getDrawable(context, ColorUtils.resolveResId(imgRes)));
            ((ViewGroup) hostView).addView(fabBtn, layoutParams);
            result = fabBtn;
        }
        return result;
    }

    /**
     * Tries the view's own context first, then the context of the root's android.R.id.content
     * view, then the root view's context. It returns null if none of them gives an Activity.
     */
    public static Activity findActivity(View v) {
        Activity activity = null;
        if (v != null) {
            activity = ActivityUtils.getActivity(v.getContext());
            if (activity == null) {
                View topView = v.getRootView();
                if(topView != null) {
                    View idContentView = topView.findViewById(android.R.id.content);
                    if(idContentView != null) {
                        activity = ActivityUtils.getActivity(idContentView.getContext());
                    }
                    if(activity == null) {
                        activity = ActivityUtils.getActivity(topView.getContext());
                    }
                }
            }
        }
        return activity;
    }

    public static int getLayoutHeight(View view) {
        int layoutHeight = 0;
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only explicit pixel heights are returned. MATCH_PARENT (-1), WRAP_CONTENT (-2) and
            // missing params all give 0.
            int availHeight = params != null ? params.height : 0;
            layoutHeight = Math.max(availHeight, 0);
        }
        return layoutHeight;
    }

    /**
     * Callers must use the returned wrapped drawable, since the tint is set on the wrapper.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);

        return wrappedDrawable;
    }

    /** Lets the image keep its aspect ratio within the bounds it gets. */
    public static void setupView(ImageView view) {
        if (view != null) {
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /** Lays the view out and draws it again after its content changed. */
    public static void refreshView(View view) {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }
}
