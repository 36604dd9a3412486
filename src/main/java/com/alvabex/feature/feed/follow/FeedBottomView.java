/*
 * Abstract bottom bar for a feed card. init inflates the layout the subclass chooses and finds the
 * shared views. Setters fill in the avatar, like button, like count text and click listeners. The
 * avatar ring style is chosen from the PGC user's auth type. setTextWithSpans shows the like text
 * in orange and posts a ReverseSpanRunnable to start its animated spans.
 */
package com.alvabex.feature.feed.follow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.OnLikeListener;
import com.ss.android.article.base.utils.style.AnimatedSpan;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.ui.view.UnPressableRelativeLayout;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.image.AsyncImageView;
import com.zenretor.android.R;

public abstract class FeedBottomView extends UnPressableRelativeLayout {
    protected Context context;
    public AdButtonLayout adView;
    protected FollowMarker bottomCallback;
    public ShiningView shiningView;

    protected ImageView moreButton;
    protected TextView tipText;
    protected int screenWidth;
    public AsyncImageView pgcAvatar;
    public View pgcAvatarWrapper;
    public LikeButton likeButton;
    public TextView loveTextView;
    public SizeMonitorTextView titleView;
    public View tradeLayout;
    public View bottomLayout;

    public void hideAdView() {
        // This only acts while the ad view is visible. It unbinds the ad and hides the tip text,
        // but it does not change the ad view's own visibility.
        if (this.adView != null && this.adView.getVisibility() == VISIBLE) {
            this.adView.unbind();
            this.tipText.setVisibility(GONE);
        }
    }

    public FeedBottomView(Context context) {
        super(context);
        init(context);
    }

    /**
     * init runs from the constructor. The subclass's getLayoutId therefore runs before the
     * subclass's own fields are initialized, so it must not rely on them. Inflating with
     * attachToRoot true makes this view the parent of the layout.
     */
    protected void init(Context context) {
        this.context = context;
        this.screenWidth = UIUtils.getScreenWidth(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        this.pgcAvatarWrapper = findViewById(R.id.video_follow_pgc_avatar_wrapper);
        shiningView = (ShiningView) findViewById(R.id.shining_view);
        tradeLayout = findViewById(R.id.video_follow_trade_layout);
        bottomLayout = findViewById(R.id.video_bottom_layout);
    }

    protected abstract int getLayoutId();

    public abstract void bindData(CellRef cellRef, String categoryName);

    public void setPgcImgUrl(PgcUser pgcUser) {
        if (pgcUser == null) {
            // A null user, or a user with no auth info, gets the style for the type that
            // getInstFrom builds from an empty string.
            ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(""));
            return;
        }
        this.pgcAvatar.setUrl(pgcUser.avatarUrl);

        if (pgcUser.userAuthInfo == null) {
            ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(""));
        } else {
            ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(pgcUser.userAuthInfo.authType));
        }

    }

    /**
     * A null view or null listener is ignored, so these setters never replace an existing listener
     * with null.
     */
    protected void bindClick(View view, OnClickListener clickListener) {
        if (view != null && clickListener != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setPgcClickListener(OnClickListener clickListener) {
        bindClick(this.pgcAvatar, clickListener);
    }

    public void setMoreClickListener(OnClickListener clickListener) {
        bindClick(this.moreButton, clickListener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setOvalClip(View view, final int size) {
        // Outline providers are only applied on Lollipop or later. For example, size 40 gives a 40
        // by 40 oval anchored at the top left.
        if (ActivityUtils.hasLollipop() && view != null) {
            view.setOutlineProvider(new OvalOutlineProvider(size));
        }
    }

    public void setVideoLikeListener(OnLikeListener videoLikeListener) {
        if (this.likeButton != null) {
            this.likeButton.setOnLikeListener(videoLikeListener);
        }
    }

    public void setLikeBtnStatus(boolean liked) {
        if (this.likeButton != null) {
            this.likeButton.setLiked(liked);
        }
    }

    public void setLoveTxtCount(String text) {
        // Plain count text always goes back to the black_54 color, which undoes any orange set by
        // setTextWithSpans.
        UIUtils.setText(this.loveTextView, text);
        if (this.loveTextView != null) {
            this.loveTextView.setTextColor(getResources().getColor(R.color.material_black_54));
        }
    }

    public void setLoveColorHighlight(boolean highlight) {
        if (this.loveTextView != null) {
            this.loveTextView.setTextColor(highlight ? getResources().getColor(R.color.material_orange) : getResources().getColor(R.color.material_black_54));
        }
    }

    public void setTextWithSpans(final SpannableStringBuilder sb, final int length, final AnimatedSpan[] spans, boolean noAnim) {
        UIUtils.setText(this.loveTextView, sb);
        if (this.loveTextView != null) {
            this.loveTextView.setTextColor(getResources().getColor(R.color.material_orange));
            if (!noAnim) {
                // Posting runs the span start on a later message-queue pass, after the new text
                // has been set. length is how many spans to start, counting back from the end of
                // the array.
                this.loveTextView.post(new ReverseSpanRunnable(this, length, spans));
            }
        }
    }

    public void setCellBottomCallBack(FollowMarker cellBottomCallBack) {
        this.bottomCallback = cellBottomCallBack;
    }
}
