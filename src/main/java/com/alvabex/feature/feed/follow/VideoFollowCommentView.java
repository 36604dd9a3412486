/*
 * Builds and drives the bottom bar of a feed video card: the source avatar or its one-letter
 * placeholder, the source name, a follow button, a comment count, a Lottie digg view and a share
 * button. init finds the views and must run before bindData. bindData fills them from a CellRef,
 * registers subscribeListener and, while AppData has not yet recorded a measurement, hands the
 * title margin to CommentLayoutListener. The share reveal has three entry points that share
 * cellRef, shareShown and showAnimator: animateIn plays it, setAfterAnimationState jumps straight
 * to its end pose, and resetState cancels it and restores the start pose. The helper listener
 * classes read and write this class's package-private fields.
 */
package com.alvabex.feature.feed.follow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.feed.widget.CommentIndicatorView;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.zenretor.android.R;

import org.json.JSONObject;

public class VideoFollowCommentView extends FeedBottomView
{
  private SubscribeManager subscribeManager;
  ImageView shareButton;
  CellRef cellRef;
  private ImageView qqShareIcon;
  private ImageView pyqShareIcon;
  private ImageView wechatShareIcon;
  TextView shareText;
  /**
   * Set true by animateIn or setAfterAnimationState and false by resetState; isShareShown reports
   * it.
   */
  private boolean shareShown;
  private LottieAnimationView diggView;
  CommentIndicatorView commentIndicator;
  TextView followText;
  AppData featureConfig;
  /**
   * Written by CommentLayoutListener after layout, then copied into featureConfig's hide-avatar
   * flag.
   */
  boolean followOverlapsComment;
  public TextView pgcAvatarText;
  /**
   * Kept so resetState can cancel a running reveal; it is null after a reset until the next
   * playEntryAnimation.
   */
  private AnimatorSet showAnimator = null;
  private ViewGroup rootLayout;
  private String categoryName;
  /**
   * These listeners are created once per view and reused across binds; each holds a back reference
   * to this view.
   */
  private SizeChangeListener sizeChangeListener = new TitleWidthAdjuster(this);

  SubscribeManager.SubscribeListener subscribeListener = new SubscribeChangeListener(this);
  ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CommentLayoutListener(this);

  public VideoFollowCommentView(Context context)
  {
    super(context);
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.video_follow_comment_concern;
  }

  @Override
  protected void init(Context context)
  {
    super.init(context);
    this.rootLayout = ((ViewGroup)findViewById(R.id.cell_concern_root));
    this.titleView = ((SizeMonitorTextView)findViewById(R.id.video_follow_pgc_name));
    this.pgcAvatar = ((AsyncImageView)findViewById(R.id.video_follow_pgc_avatar));
    this.pgcAvatarText = ((TextView)findViewById(R.id.video_follow_pgc_avatar_tv));
    this.commentIndicator = ((CommentIndicatorView)findViewById(R.id.video_follow_pgc_comment_btn_container));
    this.commentIndicator.setIndicatorStyle(2);
    this.commentIndicator.setPadding(0, 0, 0, 0);
    this.shareButton = ((ImageView)findViewById(R.id.video_follow_pgc_share_btn));
    this.moreButton = ((ImageView)findViewById(R.id.video_follow_pgc_more));
    this.followText = ((TextView)findViewById(R.id.video_follow_text_view));
    try
    {
      this.diggView = new LottieAnimationView(context);
    }
    catch (Throwable e)
    {
      Logger.throwException(e);
    }
    if (this.diggView != null)
    {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.video_follow_pgc_share_btn);
      this.rootLayout.addView(this.diggView, layoutParams);
      try
      {
        this.diggView.setAnimation("feed_digg.json");
        this.diggView.loop(false);
      }
      catch (Exception e)
      {
        Logger.throwException(e);
      }
      this.diggView.setId(R.id.video_concern_digg_view_lottie);
      // The comment indicator is re-anchored to the left of the digg view, which sits left of the
      // share button, giving comment, digg, share from left to right.
      layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.video_concern_digg_view_lottie);
      layoutParams.setMargins(0, 0, 0, 0);
      this.commentIndicator.setLayoutParams(layoutParams);
    }
    this.shareText = ((TextView)findViewById(R.id.video_follow_share_txt));
    this.pyqShareIcon = ((ImageView)findViewById(R.id.video_follow_share_pyq));
    this.wechatShareIcon = ((ImageView)findViewById(R.id.video_follow_share_wechat));
    this.qqShareIcon = ((ImageView)findViewById(R.id.video_follow_share_qq));
    this.shareButton.setImageDrawable(ContextResUtils.getDrawable(getContext(), R.drawable.material_ic_share));
    this.moreButton.setImageResource(ColorUtils.getThemedResId(R.drawable.material_ic_more_vert_black_54));
    setOvalClip(this.pgcAvatar, DimenUtils.dip2Px(36.0F));
    this.featureConfig = AppData.getInstance();
    // The share button's right margin is 5% of screenWidth minus its own right padding and the
    // more button's left padding, floored at 0. For example, 1080 gives 54, and paddings of 12 and
    // 12 leave 30.
    int i = (int)(this.screenWidth * 0.05);
    i = Math.max(i - this.shareButton.getPaddingRight() - this.moreButton.getPaddingLeft(), 0);
    UIUtils.updateLayoutMargin(this.shareButton, 0, -3, i, -3);
  }

  @Override
  public void setPgcClickListener(View.OnClickListener listener)
  {
    bindClick(this.pgcAvatar, listener);
    bindClick(this.titleView, listener);
  }

  public void setCommentAndShareBtnClickListener(View.OnClickListener listener)
  {
    bindClick(this.commentIndicator, listener);
    bindClick(this.shareButton, listener);
  }

  public void setShareChannelVisibility(boolean visible)
  {
    // GONE rather than INVISIBLE, so hidden channels take no space.
    UIUtils.setViewVisibility(this.shareText, visible ? View.VISIBLE : View.GONE);
    UIUtils.setViewVisibility(this.pyqShareIcon, visible ? View.VISIBLE : View.GONE);
    UIUtils.setViewVisibility(this.wechatShareIcon, visible ? View.VISIBLE : View.GONE);
    UIUtils.setViewVisibility(this.qqShareIcon, visible ? View.VISIBLE : View.GONE);
  }

  public void setFeedFollowClickListener(View.OnClickListener listener)
  {
    bindClick(this.followText, listener);
  }

  public void setFeedDiggClick(View.OnClickListener listener)
  {
    bindClick(this.diggView, listener);
  }

  @Override
  public void bindData(CellRef cellRef, String categoryName)
  {
    // The size listener is set before the null check, so it is attached even when nothing else is
    // bound.
    this.titleView.setSizeChangedListener(this.sizeChangeListener);
    if ((cellRef == null) || (cellRef.article == null))
      return;
    Article article = cellRef.article;
    PgcUser pgcUser = article.mPgcUser;
    this.cellRef = cellRef;
    this.categoryName = categoryName;
    // Without an avatar URL, a non-empty source shows its first character in place of the image.
    // With an empty source the wrapper is shown, but no image is set here and the placeholder's
    // visibility is left as it was.
    if ((pgcUser == null) || (StringUtils.isEmpty(pgcUser.avatarUrl)))
    {
      if (!TextUtils.isEmpty(article.mSource))
      {
        UIUtils.setViewVisibility(this.pgcAvatarWrapper, View.GONE);
        UIUtils.setViewVisibility(this.pgcAvatarText, View.VISIBLE);
        this.pgcAvatarText.setText(article.mSource.substring(0, 1));
      }
      else
      {
        UIUtils.setViewVisibility(this.pgcAvatarWrapper, View.VISIBLE);
      }
    }
    else
    {
      setPgcImgUrl(pgcUser);
      UIUtils.setViewVisibility(this.pgcAvatarWrapper, View.VISIBLE);
      UIUtils.setViewVisibility(this.pgcAvatarText, View.GONE);
    }
    boolean bool1 = (article.mPgcUser != null) && (article.mPgcUser.isSubscribed());
    updateFollowText(bool1);
    // The manager is looked up once and cached, but the listener is added on every bind.
    if (this.subscribeManager == null)
      this.subscribeManager = ModuleContainer.getModule(SubscribeManager.class);
    if (this.subscribeManager != null)
    {
      this.subscribeManager.openLogin(this.context.getApplicationContext());
      this.subscribeManager.addListener(this.subscribeListener);
    }
    // The show event is logged only for unfollowed authors, and the flag on the CellRef stops a
    // rebind of the same cell from logging it again.
    if ((!bool1) && (!this.cellRef.mFollowShowEventSend))
    {
      AppLogger2.onEvent("follow_button_show", "position", "list", "category_name", categoryName, "section", "button");
      this.cellRef.mFollowShowEventSend = true;
    }
    ViewUtils.addPressAlphaEffect(this.pgcAvatar);
    ViewUtils.addPressAlphaEffect(this.pgcAvatarText);
    // The title falls back from source to PGC name to user name; if all are empty, the reused view
    // keeps its earlier text.
    if (!StringUtils.isEmpty(article.mSource))
      this.titleView.setText(article.mSource);
    else if (!StringUtils.isEmpty(article.mPgcName))
      this.titleView.setText(article.mPgcName);
    else if ((article.mPgcUser != null) && (!StringUtils.isEmpty(article.mPgcUser.name)))
      this.titleView.setText(article.mPgcUser.name);
    ViewUtils.addPressAlphaEffect(this.titleView);
    if ((this.featureConfig != null) && (!this.featureConfig.isFollowLayoutMeasured()))
    {
      // Lay out once with the widest count text to decide the title margin.
      this.featureConfig.markFollowLayoutMeasured();
      this.commentIndicator.setIndicatorText("9999" + this.context.getString(R.string.wan));
      this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
      // Returning here skips the real count and margin; CommentLayoutListener sets both once
      // layout is done.
      return;
    }
    String countText;
    // Counts above 9999 show whole ten-thousands plus the R.string.wan suffix, so 25300 gives "2"
    // plus the suffix; integer division drops the remainder.
    if (article.mCommentCount > 9999)
      countText = String.valueOf(article.mCommentCount / 10000) + this.context.getString(R.string.wan);
    else
      countText = String.valueOf(article.mCommentCount);
    this.commentIndicator.setIndicatorText(countText);
    // The margin is 30dp when featureConfig says the avatar is hidden and 80dp otherwise, the same
    // choice CommentLayoutListener makes.
    UIUtils.updateLayoutMargin(this.titleView, -3, -3, DimenUtils.dip2Px((this.featureConfig != null) && (this.featureConfig.isHidePgcAvatar()) ? 30.0F : 80.0F), -3);
  }

  public void setShareChannelClickListener(View.OnClickListener listener)
  {
    bindClick(this.pyqShareIcon, listener);
    bindClick(this.wechatShareIcon, listener);
    bindClick(this.qqShareIcon, listener);
    bindClick(this.shareText, listener);
  }

  public void animateIn(CellRef cellRef)
  {
    // Ad cells (adId above 0) are skipped, and so is a bar whose share text is already visible, so
    // a repeat call does not replay the reveal.
    if ((cellRef != null) && (cellRef.article != null) && (cellRef.adId <= 0L)
        && ((this.shareText == null) || (this.shareText.getVisibility() != View.VISIBLE)))
    {
      this.cellRef = cellRef;
      // INVISIBLE keeps the share button's space, so the digg and comment views anchored to it do
      // not jump.
      UIUtils.setViewVisibility(this.shareButton, View.INVISIBLE);
      setShareChannelVisibility(true);
      boolean bool = (this.featureConfig != null) && (this.featureConfig.isHidePgcAvatar());
      this.shareShown = true;
      playEntryAnimation(bool);
    }
  }

  // Slides the comment and digg buttons left and fades in the share channels; optionally fades out the avatar.
  public void playEntryAnimation(boolean hideAvatar)
  {
    ObjectAnimator diggAnimator = null;
    if (this.diggView != null)
      diggAnimator = ObjectAnimator.ofFloat(this.diggView, "translationX", new float[] { -DimenUtils.dip2Px(60.0F) });
    ObjectAnimator commentAnimator = ObjectAnimator.ofFloat(this.commentIndicator, "translationX", new float[] { -DimenUtils.dip2Px(60.0F) });
    PropertyValuesHolder wechatTranslation = PropertyValuesHolder.ofFloat("translationX", new float[] { -DimenUtils.dip2Px(8.0F) });
    // The starting alphas 0.4, 0.3 and 0.2 are the same values resetState restores.
    PropertyValuesHolder wechatAlpha = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.4F, 1.0F });
    ObjectAnimator wechatAnimator = ObjectAnimator.ofPropertyValuesHolder(this.wechatShareIcon, new PropertyValuesHolder[] { wechatTranslation, wechatAlpha });
    PropertyValuesHolder pyqTranslation = PropertyValuesHolder.ofFloat("translationX", new float[] { -DimenUtils.dip2Px(45.0F) });
    PropertyValuesHolder pyqAlpha = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.3F, 1.0F });
    ObjectAnimator pyqAnimator = ObjectAnimator.ofPropertyValuesHolder(this.pyqShareIcon, new PropertyValuesHolder[] { pyqTranslation, pyqAlpha });
    PropertyValuesHolder shareTextTranslation = PropertyValuesHolder.ofFloat("translationX", new float[] { -DimenUtils.dip2Px(70.0F) });
    PropertyValuesHolder shareTextAlpha = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.2F, 1.0F });
    ObjectAnimator shareTextAnimator = ObjectAnimator.ofPropertyValuesHolder(this.shareText, new PropertyValuesHolder[] { shareTextTranslation, shareTextAlpha });
    // animateIn shows the QQ icon through setShareChannelVisibility(true), so it is hidden again
    // here rather than animated.
    UIUtils.setViewVisibility(this.qqShareIcon, View.GONE);
    this.showAnimator = new AnimatorSet();
    // Every child shares a 350ms duration and a cubic Bezier curve with control points (0.32,
    // 0.94) and (0.6, 1.0).
    this.showAnimator.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
    this.showAnimator.setDuration(350L);
    if (hideAvatar)
    {
      ObjectAnimator avatarAnimator;
      // The fade targets whichever avatar form is showing: the letter placeholder if visible,
      // otherwise the image wrapper. Its end listener then makes that view INVISIBLE.
      if ((this.pgcAvatarText != null) && (this.pgcAvatarText.getVisibility() == View.VISIBLE))
      {
        avatarAnimator = ObjectAnimator.ofFloat(this.pgcAvatarText, "alpha", new float[] { 1.0F, 0.0F });
        avatarAnimator.addListener(new AvatarTextHideListener(this));
      }
      else
      {
        avatarAnimator = ObjectAnimator.ofFloat(this.pgcAvatarWrapper, "alpha", new float[] { 1.0F, 0.0F });
        avatarAnimator.addListener(new AvatarHideListener(this));
      }
      // The title and follow text slide 44dp left into the avatar's space, the same 44dp that
      // TitleWidthAdjuster subtracts from the title's left edge.
      ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(this.titleView, "translationX", new float[] { -DimenUtils.dip2Px(44.0F) });
      ObjectAnimator followAnimator = ObjectAnimator.ofFloat(this.followText, "translationX", new float[] { -DimenUtils.dip2Px(44.0F) });
      // Two playTogether lists exist so that a null digg animator is never passed in.
      if (diggAnimator != null)
        this.showAnimator.playTogether(titleAnimator, followAnimator, avatarAnimator, commentAnimator, diggAnimator, wechatAnimator, pyqAnimator, shareTextAnimator);
      else
        this.showAnimator.playTogether(titleAnimator, followAnimator, avatarAnimator, commentAnimator, wechatAnimator, pyqAnimator, shareTextAnimator);
    }
    else if (diggAnimator != null)
    {
      this.showAnimator.playTogether(commentAnimator, diggAnimator, wechatAnimator, pyqAnimator, shareTextAnimator);
    }
    else
    {
      this.showAnimator.playTogether(commentAnimator, wechatAnimator, pyqAnimator, shareTextAnimator);
    }
    this.showAnimator.start();
  }

  public void resetState(CellRef cellRef)
  {
    // Missing articles and ad cells are skipped, as in animateIn.
    if ((cellRef == null) || (cellRef.article == null) || (cellRef.adId > 0L))
      return;
    // Cancelling first means the visibility and alpha values set below are the final ones,
    // whatever point the cancelled animators had reached.
    if (this.showAnimator != null)
    {
      this.showAnimator.cancel();
      this.showAnimator = null;
    }
    UIUtils.setViewVisibility(this.shareButton, View.VISIBLE);
    setShareChannelVisibility(false);
    PgcUser pgcUser = cellRef.article.mPgcUser;
    // This restores the avatar form bindData chose; with no URL and an empty source, neither view
    // is touched.
    if ((pgcUser == null) || (StringUtils.isEmpty(pgcUser.avatarUrl)))
    {
      if (!TextUtils.isEmpty(cellRef.article.mSource))
      {
        UIUtils.setViewVisibility(this.pgcAvatarText, View.VISIBLE);
        this.pgcAvatarText.setAlpha(1.0F);
      }
    }
    else
    {
      UIUtils.setViewVisibility(this.pgcAvatarWrapper, View.VISIBLE);
      this.pgcAvatarWrapper.setAlpha(1.0F);
    }
    // Translations return to 0 and alphas to the animation start values; QQ is set to 0.6 even
    // though the reveal never animates it.
    this.commentIndicator.setTranslationX(0.0F);
    if (this.diggView != null)
      this.diggView.setTranslationX(0.0F);
    this.titleView.setTranslationX(0.0F);
    this.followText.setTranslationX(0.0F);
    this.shareText.setTranslationX(0.0F);
    this.shareText.setAlpha(0.2F);
    this.pyqShareIcon.setTranslationX(0.0F);
    this.pyqShareIcon.setAlpha(0.3F);
    this.wechatShareIcon.setTranslationX(0.0F);
    this.wechatShareIcon.setAlpha(0.4F);
    this.qqShareIcon.setTranslationX(0.0F);
    this.qqShareIcon.setAlpha(0.6F);
    this.shareShown = false;
  }

  public void setAfterAnimationState(CellRef cellRef)
  {
    float f1 = 0.0F;
    // The guards match animateIn, including the skip when the share text is already visible.
    if ((cellRef == null) || (cellRef.article == null) || (cellRef.adId > 0L))
      return;
    if ((this.shareText != null) && (this.shareText.getVisibility() == View.VISIBLE))
      return;
    this.cellRef = cellRef;
    UIUtils.setViewVisibility(this.shareButton, View.INVISIBLE);
    // The letter placeholder is always made GONE here, and the wrapper is INVISIBLE or VISIBLE by
    // the hide-avatar flag alone.
    UIUtils.setViewVisibility(this.pgcAvatarWrapper, (this.featureConfig != null) && (this.featureConfig.isHidePgcAvatar()) ? View.INVISIBLE : View.VISIBLE);
    UIUtils.setViewVisibility(this.pgcAvatarText, View.GONE);
    UIUtils.setViewVisibility(this.titleView, View.VISIBLE);
    UIUtils.setViewVisibility(this.followText, View.VISIBLE);
    setShareChannelVisibility(true);
    // Positions and alphas are set straight to playEntryAnimation's end values, with no animation.
    this.titleView.setTranslationX((this.featureConfig != null) && (this.featureConfig.isHidePgcAvatar()) ? -DimenUtils.dip2Px(44.0F) : 0.0F);
    this.followText.setTranslationX((this.featureConfig != null) && (this.featureConfig.isHidePgcAvatar()) ? -DimenUtils.dip2Px(44.0F) : f1);
    this.wechatShareIcon.setTranslationX(-DimenUtils.dip2Px(8.0F));
    this.pyqShareIcon.setTranslationX(-DimenUtils.dip2Px(45.0F));
    this.shareText.setTranslationX(-DimenUtils.dip2Px(70.0F));
    if (this.diggView != null)
      this.diggView.setTranslationX(-DimenUtils.dip2Px(60.0F));
    this.commentIndicator.setTranslationX(-DimenUtils.dip2Px(60.0F));
    UIUtils.setViewVisibility(this.qqShareIcon, View.GONE);
    this.shareText.setAlpha(1.0F);
    this.wechatShareIcon.setAlpha(1.0F);
    this.pyqShareIcon.setAlpha(1.0F);
    this.shareShown = true;
  }

  public boolean isShareShown()
  {
    return this.shareShown;
  }

  public void onFollowClicked()
  {
    // The network check comes first, so an offline tap only shows a toast, even when no cell is
    // bound.
    if (!LoginHelper.isNetworkAvailable())
    {
      UIUtils.displayToast(this.context, this.context.getString(R.string.network_unavailable));
      return;
    }
    if ((this.cellRef == null) || (this.cellRef.article == null) || (this.subscribeManager == null))
      return;
    Article article = this.cellRef.article;
    PgcUser pgcUser = article.mPgcUser;
    if ((pgcUser != null) && (pgcUser.entry != null))
    {
      EntryItem entry = article.mPgcUser.entry;
      // The new state is the negation of the entry's current flag. The request, the entry flag and
      // the button text all use it, so the button flips at once.
      boolean bool = entry.isSubscribed();
      this.subscribeManager.subscribeEntry(entry, !bool, AccountLoginDialog.Position.LIST);
      entry.setSubscribed(!bool);
      updateFollowText(!bool);
      // Only a new follow calls follow and FollowHelper.onFollowSuccess; an unfollow stops after
      // the subscribe request.
      if (!bool)
      {
        this.subscribeManager.follow(pgcUser);
        FollowHelper.onFollowSuccess(this.context, pgcUser.name, pgcUser.avatarUrl, pgcUser.userAuthInfo);
      }
      // The rt_follow event is built and sent on every toggle; if adding log_pb fails, the error
      // is printed and the event goes out without it.
      JSONObject eventJson = new JSONObject();
      EventParamsBuilder.appendParams(eventJson, "category_name", this.categoryName, "group_id", String.valueOf(article.mGroupId), "position", "list", "section", "button", "to_user_id", String.valueOf(pgcUser.userId), "item_id", String.valueOf(article.mItemId), "follow_type", "from_group", "enter_from", "click_category");
      try
      {
        eventJson.put("log_pb", article.mLogPassBack);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      AppLogger2.onEventWithJson("rt_follow", eventJson);
    }
  }

  public void updateFollowText(boolean followed)
  {
    if (this.followText != null)
    {
      // Followed shows the done text in material_black_26, and not followed shows the follow text
      // in material_red2; SubscribeChangeListener also calls this method.
      this.followText.setText(followed ? R.string.ugc_follow_done_text : R.string.ugc_follow_text);
      this.followText.setTextColor(this.context.getResources().getColor(followed ? R.color.material_black_26 : R.color.material_red2));
    }
  }

  public void setViewPlayAnimation(boolean userDigg)
  {
    if (this.diggView != null)
    {
      // A finished animation with userDigg false is rewound to 0 instead of replaying.
      if ((this.diggView.getProgress() != 1.0F) || (userDigg))
        this.diggView.playAnimation();
      else
        this.diggView.setProgress(0.0F);
    }
  }

  public void setDiggProgress(boolean userDigg)
  {
    // Jumps the Lottie view to its last frame for a digged item and to its first frame otherwise,
    // without playing.
    if (this.diggView != null)
      this.diggView.setProgress(userDigg ? 1.0F : 0.0F);
  }

  public boolean isFollowTextDefault()
  {
    // True only when the label equals the unfollowed string that updateFollowText(false) sets;
    // false when followText is null.
    return (this.followText != null) && (getResources().getString(R.string.ugc_follow_text).equals(this.followText.getText()));
  }
}
