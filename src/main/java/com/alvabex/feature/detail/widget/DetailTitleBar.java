/*
 * Builds a detail-page title bar from an inflated layout. It has back, more, avatar, close-webpage
 * and info-back buttons, an address field, and an author block with an avatar and a name.
 * initViews looks up every child, wires the clicks to one debounced listener, and then calls
 * applyTheme to set the final icons and colors. Other methods then restyle the bar, fit the author
 * name to the space available, slide the author block in and out, or switch the bar between a
 * collapsed, immersive-only state and a restored full layout. contentHidden links those last two.
 */
package com.alvabex.feature.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.AnimatorHelper;
import com.ss.android.common.ui.view.SafetyEditText;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class DetailTitleBar extends RelativeLayout {

    private TextView backButton;
    private TextView moreButton;
    /**
     * A single debounced listener handles the back, more, avatar, close-webpage and info-back
     * clicks.
     */
    private DebouncedClickListener clickListener = new TitleBarClickListener(this);

    /**
     * Only NORMAL and DELETED have a branch in setTitleBarStyle; the other two values leave the
     * bar unchanged.
     */
    public enum TitleBarStyle {
        NORMAL,
        PIC_NATIVE,
        PIC_WEB,
        DELETED
    }

    public interface ChildViewClickCallback {
        void onBackClicked();

        void onMoreClicked();

        void onCloseWebpageClicked();

        void onAvatarClicked();

        void onAddressEditClicked(View addressEdit);
    }

    private NightModeAsyncImageView avatarView;
    private TextView deleteHintView;
    private View dividerView;
    /**
     * Package-private and set through setOnChildViewClickCallback; it may be null until then.
     */
    ChildViewClickCallback childViewClickCallback;
    private TextView infoTitleView;
    private TextView infoBackButton;
    private View infoTitleBar;
    private SafetyEditText addressEdit;
    ImageView closeWebpageButton;

    private NightModeAsyncImageView pgcAvatarView;

    private TextView pgcNameView;

    /**
     * 0 means the width has not been computed yet; setPgcName fills it once pgcLayout has been
     * measured.
     */
    private int pgcNameMaxWidth;

    View pgcLayout;
    /**
     * Static, so all instances share one decelerating interpolator for both animations.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Set only by setDetailBarContentGoneAndChangeHeight, and restoreContentLayout does nothing
     * unless it is true.
     */
    private boolean contentHidden;

    public DetailTitleBar(Context context) {
        this(context, null);
    }

    public DetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.material_detail_title_bar, this);
        // A 4dp elevation, which the collapsed state sets to 0 and restoreContentLayout restores.
        ViewCompat.setElevation(this, UIUtils.dip2Px(getContext(), 4f));

        backButton = (TextView) findViewById(R.id.back);
        backButton.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(getContext(),
                R.drawable.material_ic_arrow_back_white), null, null, null);
        backButton.setOnClickListener(clickListener);

        moreButton = (TextView) findViewById(R.id.top_more_title);
        // applyTheme, which runs at the end of initViews, replaces this: the more icon ends up as
        // the right-hand drawable and the left one is cleared.
        moreButton.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(getContext(),
                R.drawable.material_ic_more_vert), null, null, null);
        moreButton.setOnClickListener(clickListener);

        avatarView = (NightModeAsyncImageView) findViewById(R.id.original_author_avatar);
        avatarView.setOnClickListener(clickListener);
        dividerView = findViewById(R.id.title_bar_divider);

        closeWebpageButton = (ImageView) findViewById(R.id.close_all_webpage);
        closeWebpageButton.setOnClickListener(clickListener);

        addressEdit = (SafetyEditText) findViewById(R.id.address_edit);
        addressEdit.setOnLongClickListener(new TitleBarLongClickListener(this));
        infoTitleBar = findViewById(R.id.info_title_bar);
        // The info title and info back button are looked up inside infoTitleBar rather than the
        // whole bar.
        infoTitleView = (TextView) infoTitleBar.findViewById(R.id.info_title);
        infoBackButton = (TextView) infoTitleBar.findViewById(R.id.info_back);
        infoBackButton.setOnClickListener(clickListener);

        pgcLayout = findViewById(R.id.pgc_layout);
        pgcAvatarView = (NightModeAsyncImageView) findViewById(R.id.img_pgc_avatar);
        pgcNameView = (TextView) findViewById(R.id.txt_pgc_name);

        // Must run after every lookup above, because it dereferences those views.
        applyTheme();
    }

    public void setOnChildViewClickCallback(ChildViewClickCallback childViewClickCallback) {
        this.childViewClickCallback = childViewClickCallback;
    }

    ActionCallback actionCallback;

    public void setTitleBarStyle(TitleBarStyle newBarStyle) {
        switch (newBarStyle) {
            case NORMAL:
                setBackgroundResource(R.drawable.detail_bg_titlebar);
                // NORMAL uses a resource-id back icon. Its more icon goes on the right, matching
                // applyTheme.
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);
                moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextResUtils.getDrawable(getContext(), R.drawable.material_ic_more_vert), null);
                UIUtils.setViewVisibility(dividerView, VISIBLE);
                break;
            case DELETED:
                // DELETED keeps only the back button and divider visible and hides every other
                // child.
                setBackgroundResource(R.drawable.detail_bg_titlebar);
                backButton.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(getContext(), R.drawable.material_ic_arrow_back_black), null, null, null);
                UIUtils.setViewVisibility(dividerView, VISIBLE);
                UIUtils.setViewVisibility(closeWebpageButton, GONE);
                UIUtils.setViewVisibility(moreButton, GONE);
                UIUtils.setViewVisibility(pgcLayout, GONE);
                UIUtils.setViewVisibility(avatarView, GONE);
                UIUtils.setViewVisibility(deleteHintView, GONE);
                UIUtils.setViewVisibility(infoTitleBar, GONE);
                ViewUtils.addPressAlphaEffect(backButton);
                break;
        }
    }

    public void applyTheme() {
        int backIcon = ColorUtils.getThemedResId(R.drawable.material_ic_arrow_back_white,
                false);
        backButton.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(getContext(), backIcon), null, null, null);
        ViewUtils.addPressAlphaEffect(backButton);
        int moreIcon = ColorUtils.getThemedResId(R.drawable.material_ic_more_vert,
                false);
        moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextResUtils.getDrawable(getContext(), moreIcon), null);
        dividerView.setBackgroundResource(ColorUtils.getThemedResId(R.color.detail_divider, false));
        // Theming ends with a red background for the whole bar.
        setBackgroundColor(ColorUtils.getThemedColor(getContext(), R.color.material_red, false));

        int titleRes = ColorUtils.getThemedResId(R.color.detail_title_bar_url, false);
        int buttonRes = ColorUtils.getThemedResId(R.drawable.btn_detail_title_bar_back, false);
        infoTitleView.setTextColor(getContext().getResources().getColor(titleRes));
        infoBackButton.setTextColor(getContext().getResources().getColorStateList(buttonRes));
        int bgRes = ColorUtils.getThemedResId(R.drawable.detail_bg_titlebar, false);
        infoTitleBar.setBackgroundResource(bgRes);

        pgcNameView.setTextColor(getResources().getColor(R.color.white));
        pgcAvatarView.setNightMode(false);
        RoundingParams roundingParams = pgcAvatarView.getHierarchy().getRoundingParams();
        // & binds tighter than |, so the RGB part is kept and alpha is forced to 0x80. For
        // example, 0xFF336699 becomes 0x80336699, about half opacity.
        int avatarBorderColor = getResources().getColor(R.color.ssxinxian1) & 0x00FFFFFF | 0x80000000;
        // 1dp converted to pixels, for example 3px at density 3.
        roundingParams.setBorder(avatarBorderColor,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getResources().getDisplayMetrics()));
        pgcAvatarView.getHierarchy().setRoundingParams(roundingParams);
    }

    public void setMoreBtnVisibility(boolean visible) {
        // INVISIBLE rather than GONE, so the more button keeps its space in the layout.
        UIUtils.setViewVisibility(moreButton, visible ? VISIBLE : INVISIBLE);
    }

    public void setInfoTitle(String title) {
        infoTitleView.setText(title);
    }

    public void setScrolled(boolean scrolled) {
        UIUtils.setViewVisibility(dividerView, scrolled ? VISIBLE : GONE);
    }

    public void setTitleVisibility(int visibility) {
        UIUtils.setViewVisibility(infoTitleView, visibility);
    }

    public void setInfoTitleBarVisibility(boolean visible) {
        UIUtils.setViewVisibility(infoTitleBar, visible ? VISIBLE : GONE);
    }

    public void showCloseWebpageButton() {
        // The button is shown after a 300ms delay, and only when it isn't visible already.
        if (closeWebpageButton != null && closeWebpageButton.getVisibility() != VISIBLE) {
            closeWebpageButton.postDelayed(new DelayedShowRunnable(this), 300);
        }
    }

    public void setPgcName(CharSequence name) {
        // Computed on first use once the layout has a width, and cached afterwards. For example,
        // 600 - 72 - 16 = 512px of room for the name.
        if (pgcNameMaxWidth == 0 && pgcLayout.getWidth() > 0) {
            pgcNameMaxWidth = pgcLayout.getWidth()
                    - getResources().getDimensionPixelSize(R.dimen.detail_pgc_avatar_size)
                    - getResources().getDimensionPixelSize(R.dimen.detail_pgc_name_margin_left);
        }

        // shrink the text size until the name fits the available width
        TextPaint paint = pgcNameView.getPaint();
        // name must be non-null; its full length is measured.
        int len = name.length();
        float originalSize = paint.getTextSize();
        // Shrinks by 1px per step until the text fits or the size would reach 0. For example, at
        // 48px a 530px-wide name against a 512px limit steps down until it fits. While the width
        // is unknown (0), no shrinking happens. The smaller size stays on the view's paint, so a
        // later call starts from it.
        while (pgcNameMaxWidth > 0 && paint.measureText(name, 0, len) > pgcNameMaxWidth) {
            originalSize -= 1.f;
            if (originalSize <= 0f) {
                break;
            }
            paint.setTextSize(originalSize);
        }

        pgcNameView.setText(name);
    }

    public void setPgcAvatar(Uri uri) {
        pgcAvatarView.setImageURI(uri);
    }

    public void setPgcClickListener(OnClickListener listener) {
        pgcLayout.setOnClickListener(listener);
    }

    public void animateIn() {
        // Both animate methods cancel whatever is running on pgcLayout first and then store their
        // own set as its tag.
        AnimatorHelper.cancelAnimator(pgcLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides from one full height above into place; for example, a 120px block starts at -120.
        Animator slideAnim = AnimatorHelper.translateYAnimator(pgcLayout, -pgcLayout.getHeight(), 0);
        Animator showAnim = AnimatorHelper.fadeInAnimator(pgcLayout);
        animatorSet.addListener(new ShowAnimatorListener(this));
        animatorSet.playTogether(slideAnim, showAnim);
        animatorSet.setDuration(360);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
        pgcLayout.setTag(animatorSet);
    }

    public void animateOut() {
        AnimatorHelper.cancelAnimator(pgcLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        // The reverse of animateIn: it slides up by its own height while fading out over the same
        // 360ms.
        Animator slideAnim = AnimatorHelper.translateYAnimator(pgcLayout, 0, -pgcLayout.getHeight());
        Animator hideAnim = AnimatorHelper.fadeOutAnimator(pgcLayout);
        animatorSet.addListener(new HideAnimatorListener(this));
        animatorSet.playTogether(slideAnim, hideAnim);
        animatorSet.setDuration(360);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
        pgcLayout.setTag(animatorSet);
    }

    public interface ActionCallback {
        void onAction();
    }

    public void reset() {
    }

    public void setDetailBarContentGoneAndChangeHeight(int height) {
        // Only for immersive status bars. Otherwise the bar keeps its current look and
        // contentHidden stays false.
        if (!StatusBarUtils.isImmersiveEnabled()) {
            return;
        }
        UIUtils.setViewVisibility(dividerView, GONE);
        UIUtils.setViewVisibility(backButton, GONE);
        ViewCompat.setElevation(this, UIUtils.dip2Px(getContext(), 0f));
        // The children are hidden and the bar becomes a translucent white strip of the given
        // height, with no shadow.
        setBackgroundColor(StatusBarUtils.withAlpha(Color.WHITE, 51));
        UIUtils.updateLayout(this, -3, height);
        setVisibility(VISIBLE);
        contentHidden = true;
    }

    public void restoreContentLayout(int containerPaddingTop) {
        if (!contentHidden || !StatusBarUtils.isImmersiveEnabled()) {
            return;
        }
        // The restored height is the title bar height plus the top padding. For example, 144px +
        // 72px = 216px, with the padding pushing the content below the status bar.
        int titleBarHeight = getResources().getDimensionPixelSize(ColorUtils.getResId(R.dimen.title_bar_height)) + containerPaddingTop;
        UIUtils.updateLayout(this, -3, titleBarHeight);
        setGravity(Gravity.BOTTOM);
        DimenUtils.updatePadding(this, -3, containerPaddingTop, -3, -3);
        setBackgroundColor(getResources().getColor(R.color.material_red2));
        // The back button is re-anchored bottom-left, 16dp from the left edge and 10dp from the
        // bottom, only if the collapse hid it.
        if (backButton != null && backButton.getVisibility() == GONE) {
            backButton.setVisibility(VISIBLE);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.setMargins(DimenUtils.dpToPx(16.0f), -3, -3, DimenUtils.dpToPx(10.0f));
            backButton.setLayoutParams(layoutParams);
        }
        if (dividerView != null && dividerView.getVisibility() == GONE) {
            dividerView.setVisibility(VISIBLE);
        }
        // Only a visible more button is repositioned.
        if (moreButton != null && moreButton.getVisibility() == VISIBLE) {
            LayoutParams moreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            moreParams.setMargins(-3, -3, DimenUtils.dpToPx(16.0f), DimenUtils.dpToPx(10.0f));
            moreParams.bottomMargin = DimenUtils.dpToPx(10.0f);
            moreButton.setLayoutParams(moreParams);
        }
        // Restores the elevation that the collapse set to 0; contentHidden stays true, so a later
        // call runs the restore again.
        ViewCompat.setElevation(this, UIUtils.dip2Px(getContext(), 4f));
    }
}
