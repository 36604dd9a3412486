/*
 * Header or footer view for a pull-to-refresh layout. It inflates an orientation-specific layout,
 * finds the arrow, progress bar, title and subtitle inside fl_inner, and sets labels and inner
 * gravity from the mode. The owner drives it through reset, onPull, onPullHeaderStart, onRelease
 * and showRefreshing, which call abstract hooks that subclasses implement to animate the arrow or
 * progress. When usesAnimationDrawable is set, reset and showRefreshing stop and start the arrow's
 * AnimationDrawable instead of calling showArrow and showProgress, and onPull does nothing. Size
 * is set through layout params, so the owner can treat the requested height as the pull distance.
 */
package com.handmark.pulltorefresh.library.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.zenretor.android.R;

@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends com.handmark.pulltorefresh.library.a.BaseLoadingLayout implements ILoadingLayout {

    /**
     * Shared by every instance. RotateLoadingLayout gives it to both rotations, so they turn at
     * constant speed.
     */
    static final Interpolator interpolator = new LinearInterpolator();
    /**
     * Chooses the labels and inner gravity in the constructor, and subclasses read it too.
     */
    protected final Mode mode;
    protected final Orientation orientation;
    protected final ImageView arrowImage;
    protected final ProgressBar progressBar;
    protected final TextView titleText;
    protected final TextView subTitleText;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    /**
     * When true, the arrow's drawable must be an AnimationDrawable, or the casts in reset and
     * showRefreshing throw ClassCastException.
     */
    protected boolean usesAnimationDrawable;

    /**
     * A bit set whose bits are only ever added, through addStateFlags.
     */
    protected int stateFlags;
    /**
     * The container the child views are looked up in. setGravity positions it, and getContentSize
     * measures it.
     */
    protected View innerLayout;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = scrollDirection;
        // Everything below needs the inflated layout to hold fl_inner and its four children.
        LayoutInflater.from(context).inflate(getLayoutResource(scrollDirection), this);

        innerLayout = findViewById(R.id.fl_inner);

        titleText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        progressBar = (ProgressBar) innerLayout.findViewById(R.id.pull_to_refresh_progress);
        subTitleText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        arrowImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);

        LayoutParams lp = (LayoutParams) innerLayout.getLayoutParams();
        // PULL_FROM_END pins the content to the top, or to the left when horizontal. Every other
        // mode, including BOTH, takes the default branch with centred or right-aligned content and
        // the pull-from-start labels.
        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;

                // Load in labels
                pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
                break;
            case PULL_FROM_START:
            default:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.CENTER : Gravity.RIGHT;

                // Load in labels
                pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                break;
        }

        // With null attrs, only the mode-based defaults above apply.
        if (attrs != null) {
            // Load in background and text colors from attrs
            if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
                Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
                if (null != background) {
                    ViewCompat.setBackground(this, background);
                }
            }
            if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
                TypedValue styleID = new TypedValue();
                attrs.getValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
                // styleID.data holds the style resource, applied to both title and subtitle. The
                // sub-appearance read next can then override only the subtitle.
                setTextAppearance(styleID.data);
            }
            if (attrs.hasValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
                TypedValue styleID = new TypedValue();
                attrs.getValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
                setSubTextAppearance(styleID.data);
            }
            // Colours are applied after appearances, so an explicit colour wins over one set by an
            // appearance.
            if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
                ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
                if (null != colors) {
                    setTextColor(colors);
                }
            }
            if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
                ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
                if (null != colors) {
                    setSubTextColor(colors);
                }
            }
        }

        // Ending with reset means a new view shows the arrow and hides an empty subtitle.
        reset();
    }

    public void addStateFlags(int flags) {
        // ORs the bits in, so adding the same flag twice changes nothing.
        stateFlags |= flags;
    }

    protected int getLayoutResource(Orientation orientation) {
        int mLayoutResId;
        switch (orientation) {
            case HORIZONTAL:
                mLayoutResId = R.layout.pull_to_refresh_header_horizontal;
                break;
            case VERTICAL:
            default:
                mLayoutResId = R.layout.pull_to_refresh_header_vertical;
                break;
        }
        return mLayoutResId;
    }

    public final void setHeight(int height) {
        // Negative heights become 0, and params are set again only when the height changes, so an
        // unchanged height triggers no new layout. With no params yet the call does nothing. For
        // example, setHeaderScroll(-120) arrives here as 120.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public final int getRealHeight() {
        // Reads the requested height, not the measured one. MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so they read as 0, as do missing params.
        int bottomHeight = -1;
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params) {
            bottomHeight = params.height;
        }
        if (bottomHeight < 0) bottomHeight = 0;
        return bottomHeight;
    }

    public final void setWidth(int width) {
        // Follows the same rules as setHeight, but for the width.
        width = width < 0 ? 0 : width;

        ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params && params.width != width) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    public final void setGravity(int g) {
        // Does nothing if fl_inner or its params are missing, or if the gravity is unchanged.
        if (null != innerLayout) {
            ViewGroup.LayoutParams lp = innerLayout.getLayoutParams();
            if (null != lp) {
                LayoutParams flp = (LayoutParams) lp;
                if (null != flp && flp.gravity != g) {
                    flp.gravity = g;
                    innerLayout.setLayoutParams(flp);
                }
            }
        }
    }

    public int getContentSize() {
        int size = 0;
        // Measured size of the inner content along the scroll axis, so it is 0 before the first
        // layout pass.
        switch (orientation) {
            case HORIZONTAL:
                size = innerLayout.getWidth();
                break;
            case VERTICAL:
            default:
                size = innerLayout.getHeight();
                break;
        }
        return size;
    }

    public final void onPull(float scaleOfLayout) {
        // With an AnimationDrawable arrow, pulling has no effect. Otherwise the arrow margin is
        // zeroed and the pull fraction goes to setPullProgress.
        if (!usesAnimationDrawable) {
            setHeaderTopMargin(0);
            setPullProgress(scaleOfLayout);
        }
    }

    public final void onRelease() {
        onReleaseAnimation();
    }

    public final void showRefreshing() {
        // Zeroes the arrow margin, then starts the frame animation or shows progress. The subtitle
        // is always hidden, and reset shows it again only if it has text.
        setHeaderTopMargin(0);
        if (usesAnimationDrawable) {
            ((AnimationDrawable) arrowImage.getDrawable()).start();
        } else {
            showProgress();
        }

        if (subTitleText != null) {
            subTitleText.setVisibility(View.GONE);
        }
    }

    public final void onPullHeaderStart() {
        startArrowAnimation();
    }

    public void setHeaderText(CharSequence text) {
        if (null != titleText) {
            // Also makes the title visible, so setting text undoes a hidden title.
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(text);
        }
    }

    public void setHeaderTopMargin(int topMargin) {
        if (null != arrowImage) {
            // Any vertical translation on the arrow and title is cleared on every call. The
            // arrow's top margin changes only when its params support margins and the value
            // differs.
            UIUtils.setTranslationY(arrowImage, 0);
            UIUtils.setTranslationY(titleText, 0);
            final ViewGroup.LayoutParams params = arrowImage.getLayoutParams();
            if (params instanceof MarginLayoutParams && ((MarginLayoutParams) params).topMargin != topMargin) {
                ((MarginLayoutParams) params).topMargin = topMargin;
                arrowImage.setLayoutParams(params);
            }
        }
    }

    public final void reset() {
        // Returns the view to its idle look: the arrow visible with no margin, the frame animation
        // stopped or the arrow hook shown, and the subtitle shown only when it has text.
        setHeaderTopMargin(0);
        arrowImage.setVisibility(View.VISIBLE);

        if (usesAnimationDrawable) {
            ((AnimationDrawable) arrowImage.getDrawable()).stop();
        } else {
            showArrow();
        }

        if (subTitleText != null) {
            if (TextUtils.isEmpty(subTitleText.getText())) {
                subTitleText.setVisibility(View.GONE);
            } else {
                subTitleText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // The last-updated label becomes the subtitle, and an empty label hides it.
        setSubHeaderText(label);
    }

    public final void setProgressDrawable(Drawable drawable) {
        // Bounds are set right away only once the bar has a width. Before layout, a width of 0
        // leaves the bounds untouched.
        if (null != progressBar) {
            progressBar.setIndeterminateDrawable(drawable);
            if (progressBar.getWidth() > 0) {
                drawable.setBounds(0, 0, progressBar.getWidth(), progressBar.getHeight());
            }
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextTypeface(Typeface typeface) {
        titleText.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        if (null != titleText) {
            titleText.setTextColor(color);
        }
    }

    public void setSubTypeface(Typeface typeface) {
        if (null != subTitleText) {
            subTitleText.setTypeface(typeface);
        }
    }

    public void setSubTextColor(int color) {
        if (null != subTitleText) {
            subTitleText.setTextColor(color);
        }
    }

    /**
     * Empty by default, so useDark has no effect unless a subclass overrides it.
     */
    public void setTheme(boolean useDark) {
    }

    public final void showAll() {
        // Forces title, progress, arrow and subtitle visible together, setting visibility only
        // where it differs. PullToRefreshRecyclerView.onReset calls this on a header that is still
        // visible.
        if (titleText.getVisibility() != VISIBLE) titleText.setVisibility(VISIBLE);
        if (null != progressBar && progressBar.getVisibility() != VISIBLE)
            progressBar.setVisibility(VISIBLE);
        if (arrowImage.getVisibility() != VISIBLE)
            arrowImage.setVisibility(VISIBLE);
        if (subTitleText.getVisibility() != VISIBLE)
            subTitleText.setVisibility(VISIBLE);
    }

    /**
     * Run by onRelease whenever the pull is let go.
     */
    protected abstract void onReleaseAnimation();

    /**
     * Receives the pull fraction from onPull, and is not called while usesAnimationDrawable is
     * set.
     */
    protected abstract void setPullProgress(float scaleOfLayout);

    /**
     * Called by showRefreshing when the arrow has no AnimationDrawable.
     */
    protected abstract void showProgress();

    /**
     * onRefreshing in PullToRefreshRecyclerView checks this to avoid restarting a header that is
     * already refreshing.
     */
    public abstract boolean isAnimating();

    /**
     * Run by onPullHeaderStart each time a header pull starts.
     */
    protected abstract void startArrowAnimation();

    /**
     * Called by reset, which also runs from this constructor before a subclass's own fields are
     * set, so it must not rely on those fields.
     */
    protected abstract void showArrow();


    /**
     * Sets the subtitle, or hides it when the label is empty.
     *
     * @param label
     */
    private void setSubHeaderText(CharSequence label) {
        if (null != subTitleText) {
            if (TextUtils.isEmpty(label)) {
                subTitleText.setVisibility(View.GONE);
            } else {
                subTitleText.setText(label);
                // Only a GONE subtitle is made visible again, so an INVISIBLE one stays hidden.
                if (View.GONE == subTitleText.getVisibility()) {
                    subTitleText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setSubTextAppearance(int value) {
        if (null != subTitleText) {
            subTitleText.setTextAppearance(getContext(), value);
        }
    }

    private void setSubTextColor(ColorStateList color) {
        if (null != subTitleText) {
            subTitleText.setTextColor(color);
        }
    }

    private void setTextAppearance(int value) {
        if (null != titleText) {
            titleText.setTextAppearance(getContext(), value);
        }
        if (null != subTitleText) {
            subTitleText.setTextAppearance(getContext(), value);
        }
    }

    private void setTextColor(ColorStateList color) {
        if (null != titleText) {
            titleText.setTextColor(color);
        }
        if (null != subTitleText) {
            subTitleText.setTextColor(color);
        }
    }

}
