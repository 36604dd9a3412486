/*
 * Binds a follow-feed card's header and action row to a CellRef: the avatar with its auth-type
 * glow, the name, post time, auth description, and comment and digg counts. The constructor finds
 * the views and records the screen width. bind must run before updateDigg, which reads the stored
 * cellRef. Comment, share and digg views are only looked up when the followCategoryNewStyle
 * setting is 1, so otherwise they stay null and bindClick skips them. FollowNameWidthListener
 * reads nameView and moreButton from this holder to cap the name width.
 */
package com.alvabex.feature.feed.follow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.feed.widget.CommentIndicatorView;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class FollowPgcHolder {
    /**
     * Used for resources, colors and dp conversion.
     */
    protected Context context;
    public View avatarWrapper;
    public AsyncImageView avatarView;
    private TextView descView;
    public SizeMonitorTextView nameView;
    private TextView postTimeView;
    /**
     * Package-private so FollowNameWidthListener can use its left edge as the name's limit.
     */
    ImageView moreButton;
    private LottieAnimationView diggAnimation;
    private TextView diggCountView;
    /**
     * Null unless the new style setting is 1; bind checks it before setting text.
     */
    CommentIndicatorView commentIndicator;
    View commentLayout;
    View shareButton;
    private ShiningView shiningView;
    public View titleLayout;
    public View infoLayout;
    public View followButton;

    View diggLayout;

    /**
     * Last cell passed to bind with a non-null article; updateDigg reads its article's digg count.
     */
    CellRef cellRef;

    /**
     * Formats the publish time shown in postTimeView.
     */
    private SourceIconLoader timeFormatter;

    /**
     * Read once at construction, so it does not change when the screen later resizes.
     */
    int screenWidth;

    /**
     * One listener per holder, re-attached to the name view on each bind.
     */
    private SizeChangeListener sizeListener = new FollowNameWidthListener(this);

    private View rootView;

    public FollowPgcHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.screenWidth = UIUtils.getScreenWidth(this.context);
        // initViews is protected and runs inside the constructor, so an override runs before the
        // subclass's own field initializers.
        initViews();
    }

    protected void initViews() {
        avatarWrapper = rootView.findViewById(R.id.video_follow_pgc_avatar_wrapper);
        shiningView = (ShiningView) rootView.findViewById(R.id.shining_view);
        nameView = (SizeMonitorTextView) rootView.findViewById(R.id.video_follow_pgc_name);
        avatarView = (AsyncImageView) rootView.findViewById(R.id.video_follow_pgc_avatar);
        moreButton = (ImageView) rootView.findViewById(R.id.video_follow_pgc_more);
        postTimeView = (TextView) rootView.findViewById(R.id.card_post_time);
        descView = (TextView) rootView.findViewById(R.id.video_follow_pgc_desc);
        titleLayout = rootView.findViewById(R.id.title_layout);
        infoLayout = rootView.findViewById(R.id.video_follow_info_layout);
        followButton = rootView.findViewById(R.id.follow_btn);
        // The root view must contain video_follow_pgc_more, because the icon is set without a null
        // check.
        moreButton.setImageResource(ColorUtils.getThemedResId(R.drawable.material_ic_more_vert_black_54));
        timeFormatter = new SourceIconLoader(context);
        // Only style value 1 looks up the comment, share and digg views; any other value leaves
        // them null.
        if (AppSettings.getInstance().followCategoryNewStyle.getValue().intValue() == 1) {
            commentIndicator = (CommentIndicatorView) rootView.findViewById(R.id.video_follow_pgc_comment_btn_container);
            commentIndicator.setIndicatorStyle(0);
            commentLayout = rootView.findViewById(R.id.video_follow_pgc_comment_layout);
            shareButton = rootView.findViewById(R.id.video_follow_pgc_share_btn);
            diggLayout = rootView.findViewById(R.id.video_follow_digg_layout);
            diggAnimation = (LottieAnimationView) rootView.findViewById(R.id.video_follow_digg_view_lottie);
            diggCountView = (TextView) rootView.findViewById(R.id.video_follow_digg_txt);
        }
        // At 3x density this is a 120 px circle size and 12 px elevation for the avatar wrapper.
        int defaultWidth = (int) UIUtils.dip2Px(context, 40.0f);
        int defaultElevation = (int) UIUtils.dip2Px(context, 4.0f);
        ViewCompat.setElevation(avatarWrapper, defaultElevation);
        setCircleOutline(avatarView, defaultWidth);
    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        // Comment and share share one listener, which receives the clicked view and so can tell
        // the two apart.
        bindClick(commentLayout, actionClickListener);
        bindClick(shareButton, actionClickListener);
    }

    public void setDiggClickListener(View.OnClickListener diggClickListener) {
        bindClick(diggLayout, diggClickListener);
    }

    public void bind(CellRef cellData) {
      // An empty cell returns before cellRef is replaced, so the previous binding and digg target
      // remain.
      if (cellData == null || cellData.article == null) {
        return;
      }
      final Article article = cellData.article;
      final PgcUser currentPgcUser = article.mPgcUser;
      cellRef = cellData;
      // The avatar is only updated when the user has a non-empty avatar URL; otherwise the
      // previous image URL stays.
      if (currentPgcUser != null && !StringUtils.isEmpty(currentPgcUser.avatarUrl)) {
          updateAvatarShining(currentPgcUser);
      }
      UIUtils.setViewVisibility(avatarWrapper, View.VISIBLE);
      ViewUtils.refreshView(avatarView);
      if (nameView != null) {
          // Same fallback as the follow card: source, then PGC name, then user name, else the text
          // is left unchanged.
          if (!StringUtils.isEmpty(article.mSource)){
            nameView.setText(article.mSource);
          } else if (!StringUtils.isEmpty(article.mPgcName)) {
            nameView.setText(article.mPgcName);
          } else if (article.mPgcUser != null && !StringUtils.isEmpty(article.mPgcUser.name)) {
            nameView.setText(article.mPgcUser.name);
          }
          nameView.setSizeChangedListener(sizeListener);
          ViewUtils.refreshView(nameView);
      }
      // Publish time is in seconds and is scaled to milliseconds. The 1000L forces long
      // arithmetic, so 90 becomes 90000 without int overflow.
      UIUtils.setText(postTimeView, timeFormatter.formatTime(article.mPublishTime * 1000L));
      if (article.mPgcUser != null && article.mPgcUser.userAuthInfo != null) {
          UIUtils.setText(descView, article.mPgcUser.userAuthInfo.authInfo);
          UIUtils.setViewVisibility(descView, View.VISIBLE);
      } else {
          // The description is hidden when there is no auth info.
          UIUtils.setViewVisibility(descView, View.GONE);
      }
      String commentText = null;
      // A zero count shows the label string instead of "0"; other counts go through formatCount.
      if (article.mCommentCount == 0) {
          commentText = context.getResources().getString(R.string.feed_cell_comment);
      } else {
          commentText = ViewUtils.formatCount(article.mCommentCount);
      }
      if (commentIndicator != null) {
          commentIndicator.setIndicatorText(commentText);
      }
      // Digg count follows the same rule: the label string at zero, the formatted count otherwise.
      UIUtils.setText(diggCountView, article.mDiggCount == 0 ? context.getResources().getString(R.string.feed_cell_digg) : ViewUtils.formatCount(article.mDiggCount));
    }

    public void updateDigg(boolean isDigged) {
        if (diggAnimation != null) {
            // Example: progress 1 with isDigged false resets to frame 0. Progress 0, or isDigged
            // true, plays the animation.
            if (diggAnimation.getProgress() > 0.0f && !isDigged) {
                diggAnimation.cancelAnimation();
                diggAnimation.setProgress(0.0f);
            } else {
                diggAnimation.playAnimation();
            }
        }
      Article article = cellRef == null ? null : cellRef.article;
        if (article != null) {
            // The count is re-read from the stored article, so the caller must update mDiggCount
            // first for a new number to show.
            UIUtils.setText(diggCountView, article.mDiggCount == 0 ? context.getResources().getString(R.string.feed_cell_digg) : ViewUtils.formatCount(article.mDiggCount));
            diggCountView.setTextColor(ContextCompat.getColor(context, isDigged ? R.color.material_red : R.color.material_black_54));
        }
    }

    public void setDiggState(boolean digged) {
        // Jumps straight to the end or start frame without animating, and only when both digg
        // views exist.
        if (diggAnimation != null && diggCountView != null) {
            diggAnimation.setProgress(digged ? 1.0f : 0.0f);
            diggCountView.setTextColor(ContextCompat.getColor(context, digged ? R.color.material_red : R.color.material_black_54));
        }
    }

    private void updateAvatarShining(PgcUser pgcUser) {
        if (pgcUser == null) {
            // A null user falls back to the style for an empty auth type.
            ShiningViewUtils.applyUserTypeStyle(this.shiningView, ShiningViewUtils.UserType.getInstFrom(""));
            return;
        }
        this.avatarView.setUrl(pgcUser.avatarUrl);
        // The glow style follows the user's auth type, with an empty string when there is no auth
        // info.
        ShiningViewUtils.applyUserTypeStyle(this.shiningView, ShiningViewUtils.UserType.getInstFrom(pgcUser.userAuthInfo == null ? "" : pgcUser.userAuthInfo.authType));
    }

    private void bindClick(View view, View.OnClickListener clickListener) {
        // Null views or listeners are skipped, which lets optional style-dependent views go
        // unbound.
        if (!(view == null || clickListener == null)) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setAvatarClickListener(View.OnClickListener avatarClickListener) {
        // Avatar and name taps go to the same listener.
        bindClick(avatarView, avatarClickListener);
        bindClick(nameView, avatarClickListener);
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        bindClick(moreButton, moreClickListener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setCircleOutline(View avatarView, int width) {
        // setOutlineProvider needs API 21, so older devices keep the default rectangular outline.
        // The width passed in is the circle's diameter.
        if (ActivityUtils.isLollipopOrLater() && avatarView != null) {
            avatarView.setOutlineProvider(new CircleOutlineProvider(width));
        }
    }
}
