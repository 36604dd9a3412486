/*
 * Bottom bar of a feed item that shows the source avatar and name, a follow button, the comment
 * count, a digg button and a share button. It can also slide in a row of share channels and expand
 * a panel of recommended accounts. bindData fills the views from a CellRef. prepareShareAnimation,
 * playShareAnimation, hideShareChannels and setAfterAnimationState move between the normal state
 * and the share-row state, tracked by shareAnimationShown. onFollowClick toggles the subscription
 * through SubscribeManager and may load recommendations into relatedPgcAdapter. expandRelated
 * animates the panel height through RelatedExpandUpdateListener, with relatedExpanded and
 * forceRelatedExpand shared among these paths.
 */
package com.alvabex.feature.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.FollowTabFragment;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.concern.feed.TabFollowBottomFragment;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.article.base.feature.user.ugc.RelatedPgcAdapter;
import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.feed.widget.CommentIndicatorView;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.alvabex.feature.feed.list.FeedListFragment;
import com.zenretor.android.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoFollowCommentLayout extends FeedBottomView {
  /**
   * Checked by bindData and hideShareChannels. When it is set, the next bind keeps the toggle icon
   * and refreshes the related list instead of collapsing, and bindData then clears it.
   */
  boolean forceRelatedExpand;
  TextView shareTextView;
  private String categoryName;
  private SubscribeManager subscribeService;
  /**
   * Added to the SubscribeManager on every bind that finds the service.
   */
  SubscribeManager.SubscribeListener subscribeListener = new SubscribeStateCallback(this);
  /**
   * Set when a follow request starts. It is cleared by clearSubscribing on a failed request, on a
   * non-2 result state and in collapseRelated.
   */
  boolean subscribeInProgress = false;
  /**
   * True once the share channels are shown, either animated or placed directly. hideShareChannels
   * sets it back to false.
   */
  private boolean shareAnimationShown;
  ImageView relatedToggleView;
  /**
   * Latest height animator from expandRelated, started later by a posted runnable.
   * hideShareChannels cancels it and nulls it, so a start that is still pending does nothing.
   */
  ValueAnimator expandAnimator;
  ImageView shareButton;
  public TextView avatarTextView;
  AppData appConfig;
  ViewGroup videoFollowInfoLayout;
  private ImageView shareMomentsView;
  private ImageView shareWechatView;
  private ImageView shareQqView;
  ImageView diggImageView;
  private View.OnClickListener diggClickListener;
  LottieAnimationView diggLottieView;
  /**
   * Set to true only by the adapter's onCardClosed callback. collapseRelated and hideShareChannels
   * reset it to false.
   */
  boolean relatedExpanded = false;
  LinearLayout relatedLayout;
  ImageView followImageView;
  TextView followTextView;
  CellRef cellRef;
  TextView hongbaoShareButton;
  /**
   * Read once in init. It chooses between the red-packet share button and the plain share button
   * everywhere else in the class.
   */
  boolean isRedPacketEnabled;
  CommentIndicatorView commentIndicatorView;
  /**
   * The running share-channel animation, kept so hideShareChannels can cancel it.
   */
  private AnimatorSet showAnimatorSet = null;
  /**
   * Filled by loadFeedDelegates. When it is non-null it is used instead of concernPresenter.
   */
  FeedListFragment feedPresenter;
  TabFollowBottomFragment concernPresenter;
  LinearLayout relatedPgcLayout;
  ExtendRecyclerView relatedPgcRecyclerView;
  RelatedPgcAdapter relatedPgcAdapter;
  private LinearLayoutManager relatedPgcLayoutManager;

  /**
   * One-shot listener. It removes itself on the first pre-draw, then sets the comment indicator's
   * width to its measured width plus 12dp and fades the share text in over 50ms. It is only
   * registered in bindData's first red-packet branch, where the indicator text is "9999", so the
   * width is measured from that text. Returning true lets the frame draw.
   */
  ViewTreeObserver.OnPreDrawListener commentIndicatorPreDrawListener =
      new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          commentIndicatorView.getViewTreeObserver().removeOnPreDrawListener(this);
          ViewGroup.LayoutParams layoutParams = commentIndicatorView.getLayoutParams();
          layoutParams.width =
              commentIndicatorView.measureRequiredWidth() + (int) UIUtils.dip2Px(context, 12.0f);
          commentIndicatorView.setLayoutParams(layoutParams);
          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shareTextView, "alpha", 0, 1);
          objectAnimator.setDuration(50);
          objectAnimator.start();
          return true;
        }
      };

  /**
   * One-shot listener registered by bindData only when the share text is visible. It hides the
   * avatar, the text avatar and the title with INVISIBLE, which keeps their layout space, so they
   * are not drawn alongside the share row.
   */
  ViewTreeObserver.OnPreDrawListener shareLayoutPreDrawListener =
      new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          videoFollowInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
          avatarTextView.setVisibility(View.INVISIBLE);
          pgcAvatarWrapper.setVisibility(View.INVISIBLE);
          titleView.setVisibility(View.INVISIBLE);
          return true;
        }
      };
  /**
   * Attached to the title view again on every bind.
   */
  private SizeChangeListener sizeChangeListener = new PgcNameWidthListener(this);

  public VideoFollowCommentLayout(Context context) {
    super(context);
  }

  @Override protected int getLayoutId() {
    return R.layout.video_follow_comment_follow;
  }

  /**
   * Looks up every child view and applies icons, margins and avatar styling. titleView, pgcAvatar
   * and moreButton are inherited fields assigned here, and the other methods depend on these
   * lookups.
   */
  @Override protected void init(Context context) {
    super.init(context);
    videoFollowInfoLayout = (ViewGroup) findViewById(R.id.video_follow_info_layout);
    titleView = (SizeMonitorTextView) findViewById(R.id.video_follow_pgc_name);
    pgcAvatar = (AsyncImageView) findViewById(R.id.video_follow_pgc_avatar);
    avatarTextView = (TextView) findViewById(R.id.video_follow_pgc_avatar_tv);

    commentIndicatorView = (CommentIndicatorView) findViewById(R.id.video_follow_pgc_comment_btn_container);
    commentIndicatorView.setIndicatorStyle(0);
    shareButton = (ImageView) findViewById(R.id.video_follow_pgc_share_btn);
    moreButton = (ImageView) findViewById(R.id.video_follow_pgc_more);

    diggImageView = (ImageView) findViewById(R.id.video_follow_digg_image_view);
    relatedLayout = (LinearLayout) findViewById(R.id.related_layout);
    relatedToggleView = (ImageView) findViewById(R.id.up_down_image_view);
    followImageView = (ImageView) findViewById(R.id.new_follow_image_view);
    followTextView = (TextView) findViewById(R.id.new_follow_txt_view);

    shareTextView = (TextView) findViewById(R.id.video_follow_share_txt);
    shareTextView.getPaint().setFakeBoldText(true);
    shareMomentsView = (ImageView) findViewById(R.id.video_follow_share_pyq);
    shareWechatView = (ImageView) findViewById(R.id.video_follow_share_wechat);
    shareQqView = (ImageView) findViewById(R.id.video_follow_share_qq);
    hongbaoShareButton = (TextView) findViewById(R.id.video_follow_hongbao_share_btn);
    hongbaoShareButton.getPaint().setFakeBoldText(true);
    hongbaoShareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hongbao_feed, 0, 0, 0);
    // The red-packet switch is only read here, so a later change does not swap the share buttons
    // of a bar that is already initialized.
    isRedPacketEnabled = RedPackHelper.getInstance().isRedPackEnabled(true);
    UIUtils.updateLayoutMargin(titleView, -3, (int) UIUtils.dip2Px(context, 1),
        -3, -3);
    shareButton.setImageDrawable(ContextResUtils.getDrawable(getContext(), R.drawable.material_ic_share));
    moreButton.setImageResource(ColorUtils.getThemedResId(R.drawable.material_ic_more_vert_black_54));
    diggImageView.setImageDrawable(ContextResUtils.getDrawable(this.context, R.drawable.material_ic_feed_digg));
    appConfig = AppData.getInstance();

    // 40dp is the clip size passed to setOvalClip for the avatar, and 4dp is the avatar wrapper's
    // elevation.
    int titleTextSize = (int) UIUtils.dip2Px(context, 40);
    int titleElevation = (int) UIUtils.dip2Px(context, 4);
    ViewCompat.setElevation(pgcAvatarWrapper, titleElevation);
    setOvalClip(pgcAvatar, titleTextSize);

    // Margins are based on 5% of the screen width. Example: a 1080px screen gives 54, and with
    // right and left paddings of 12 each the share button's margin is 30. Math.max keeps the
    // margins at zero or more on narrow screens or with large paddings.
    int left = (int) (screenWidth * 0.05);
    UIUtils.updateLayoutMargin(shareButton,
        0, -3, Math.max(left - shareButton.getPaddingRight() - moreButton.getPaddingLeft(), 0),
        -3);
    UIUtils.updateLayoutMargin(hongbaoShareButton,
        Math.max(left - DimenUtils.dpToPx(8), 0), -3,
        Math.max(left - DimenUtils.dpToPx(8) - moreButton.getPaddingLeft(), 0), -3);

    initRelatedPgc();
  }

  /**
   * Sets up the horizontal recommendations list. The adapter starts with no data and the "list"
   * source. Its close callback sets relatedExpanded to true.
   */
  private void initRelatedPgc() {
    relatedPgcRecyclerView = (ExtendRecyclerView) findViewById(
        R.id.feed_related_pgc_recyclerview);
    relatedPgcLayoutManager = new ExtendLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    relatedPgcRecyclerView.setLayoutManager(relatedPgcLayoutManager);
    relatedPgcAdapter = new RelatedPgcAdapter(context, null, "list");
    relatedPgcRecyclerView.setAdapter(relatedPgcAdapter);
    relatedPgcAdapter.onAttachedToRecyclerView(relatedPgcRecyclerView);
    relatedExpanded = false;
    relatedPgcAdapter.setCallback(new RelatedPgcAdapter.FollowCardCallback() {
      @Override public void onCardClosed() {
        relatedExpanded = true;
      }
    });
    relatedPgcLayout = (LinearLayout) findViewById(R.id.feed_related_pgc_layout);
  }

  @Override public void setPgcClickListener(View.OnClickListener l) {
    bindClick(pgcAvatar, l);
    bindClick(titleView, l);
  }

  public void setCommentAndShareBtnClickListener(View.OnClickListener l) {
    bindClick(commentIndicatorView, l);
    bindClick(shareButton, l);
    bindClick(hongbaoShareButton, l);
  }

  public void setShareChannelVisibility(boolean show) {
    UIUtils.setViewVisibility(shareTextView, show ? View.VISIBLE : View.GONE);
    UIUtils.setViewVisibility(shareMomentsView, show ? View.VISIBLE : View.GONE);
    UIUtils.setViewVisibility(shareWechatView, show ? View.VISIBLE : View.GONE);
    UIUtils.setViewVisibility(shareQqView, show ? View.VISIBLE : View.GONE);
  }

  public void setFeedFollowClickListener(View.OnClickListener l) {
    bindClick(followTextView, l);
    bindClick(followImageView, l);
  }

  /**
   * The listener is stored so the Lottie view created later in setViewPlayAnimation gets the same
   * click handler. The binding goes to whichever digg view exists now.
   */
  public void setFeedDiggClick(View.OnClickListener l) {
    this.diggClickListener = l;
    bindClick(diggLottieView == null ? diggImageView : diggLottieView, l);
  }

  /**
   * The size listener is set before the null check, so even a cell without an article keeps it.
   * Fields, visibility and texts are then refreshed for the new cell.
   */
  @Override public void bindData(CellRef cellRef, String categoryName) {
    titleView.setSizeChangedListener(sizeChangeListener);
    if (cellRef == null || cellRef.article == null) {
      return;
    }
    Article article = cellRef.article;
    PgcUser pgcUser = article.mPgcUser;
    this.cellRef = cellRef;
    this.categoryName = categoryName;
    if (relatedPgcAdapter != null) {
      this.relatedPgcAdapter.setLogInfo(this.categoryName, cellRef.article);
    }

    // Avatar choice, in order: the image when an avatar URL exists, otherwise the first character
    // of the source name as text. With neither, the image wrapper is shown without a new URL.
    if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
      setPgcImgUrl(pgcUser);
      UIUtils.setViewVisibility(pgcAvatarWrapper, View.VISIBLE);
      UIUtils.setViewVisibility(avatarTextView, View.GONE);
    } else {
      if (!TextUtils.isEmpty(article.mSource)) {
        UIUtils.setViewVisibility(pgcAvatarWrapper, View.GONE);
        UIUtils.setViewVisibility(avatarTextView, View.VISIBLE);
        avatarTextView.setText(article.mSource.substring(0, 1));
      } else {
        UIUtils.setViewVisibility(pgcAvatarWrapper, View.VISIBLE);
      }
    }

    UIUtils.setViewVisibility(hongbaoShareButton, isRedPacketEnabled ? View.VISIBLE :
        View.GONE);
    UIUtils.setViewVisibility(shareButton, isRedPacketEnabled ? View.GONE :
        View.VISIBLE);

    // Also passed to updateFollowState below, and it gates the one-time show event.
    boolean isFollowed = article.mPgcUser != null && article.mPgcUser.isSubscribed();

    // A forced expand keeps the related toggle and refreshes the list. Otherwise any open panel
    // collapses and the follow button is shown.
    if (forceRelatedExpand) {
      UIUtils.setViewVisibility(relatedToggleView, VISIBLE);
      UIUtils.setViewVisibility(followImageView, GONE);
      refreshRelatedPgc();
    } else {
      if (isRelatedExpanded()) {
        collapseRelated();
      }
      UIUtils.setViewVisibility(relatedToggleView, GONE);
      UIUtils.setViewVisibility(followImageView, VISIBLE);
      updateFollowState(isFollowed);
    }
    // The force flag lasts for exactly one bind.
    forceRelatedExpand = false;

    // The service is fetched lazily and cached. openLogin and addListener run on every bind that
    // has it.
    if (subscribeService == null) {
      subscribeService = ModuleContainer.getModule(SubscribeManager.class);
    }
    if (subscribeService != null) {
      subscribeService.openLogin(this.context.getApplicationContext());
      subscribeService.addListener(subscribeListener);
    }

    // The flag is stored on the CellRef, so rebinding the same cell does not send the event again.
    if (!isFollowed && !this.cellRef.mFollowShowEventSend) {
      AppLogger2.onEvent("follow_button_show",
          "position", "list",
          "category_name", categoryName,
          "section", "button");
      this.cellRef.mFollowShowEventSend = true;
    }

    ViewUtils.addPressAlphaEffect(pgcAvatar);
    ViewUtils.addPressAlphaEffect(avatarTextView);
    if (!StringUtils.isEmpty(article.mSource)) {
      titleView.setText(article.mSource);
    } else if (!StringUtils.isEmpty(article.mPgcName)) {
      titleView.setText(article.mPgcName);
    } else if (article.mPgcUser != null && !StringUtils
        .isEmpty(article.mPgcUser.name)) {
      titleView.setText(article.mPgcUser.name);
    }
    ViewUtils.addPressAlphaEffect(titleView);

    // Example: 25300 comments show "2" plus the wan string, because integer division truncates.
    // Counts up to 9999 show as the plain number.
    boolean needFormat = article.mCommentCount > 9999;

    // The first red-packet bind, when no share-icon count is recorded, increments the count and
    // shows placeholder text. It leaves the share text INVISIBLE and lets the comment pre-draw
    // listener resize the indicator and fade the text in. Because the text is INVISIBLE, the
    // share-layout listener below is not added on this path.
    if (isRedPacketEnabled) {
      shareTextView.setTextColor(context.getResources().getColor(R.color.material_red2));
      if (appConfig != null && !appConfig.hasCountShareIcon()) {
        appConfig.incrementCountShareIcon();
        commentIndicatorView.setIndicatorText("9999");
        shareTextView.setText(context.getResources().getString(R.string.title_share_money));
        UIUtils.setViewVisibility(shareTextView, View.INVISIBLE);
        commentIndicatorView.getViewTreeObserver()
            .addOnPreDrawListener(commentIndicatorPreDrawListener);
      } else {
        // The share title depends on isHideQqShareIcon, and the comment count is formatted as in
        // the non-red-packet branch.
        shareTextView.setText(context.getResources().getString(
            appConfig.isHideQqShareIcon() ? R.string.title_share : R.string.title_share_money));
        commentIndicatorView.setIndicatorText(
            needFormat ? String.valueOf(article.mCommentCount / 10000) + context.getString(
                R.string.wan) :
                String.valueOf(article.mCommentCount));
      }
    } else {
      commentIndicatorView.setIndicatorText(
          needFormat ? String.valueOf(article.mCommentCount / 10000) + context.getString(R.string.wan) :
              String.valueOf(article.mCommentCount));
      shareTextView.setText(context.getResources().getString(R.string.title_share));
      shareTextView.setTextColor(context.getResources().getColor(R.color.material_black_54));
    }
    // The share text is still VISIBLE when this bar was left in the share-row state, so the source
    // info is hidden before drawing.
    if (shareTextView.getVisibility() == View.VISIBLE) {
      videoFollowInfoLayout.getViewTreeObserver().addOnPreDrawListener(shareLayoutPreDrawListener);
    }
  }

  public void setShareChannelClickListener(View.OnClickListener l) {
    bindClick(shareMomentsView, l);
    bindClick(shareWechatView, l);
    bindClick(shareQqView, l);
    bindClick(shareTextView, l);
  }

  /**
   * Runs only for non-ad cells with an article, where adId is zero or less. It returns early when
   * the share text is already visible, so a share row that is already shown is not replayed. The
   * share button is made INVISIBLE, keeping its space, and the channels then slide in.
   */
  public void prepareShareAnimation(CellRef cellRef) {
    if (cellRef != null && cellRef.article != null && cellRef.adId <= 0) {
      if (shareTextView != null && shareTextView.getVisibility() == View.VISIBLE) {
        return;
      }
      this.cellRef = cellRef;
      UIUtils.setViewVisibility(isRedPacketEnabled ? hongbaoShareButton : shareButton,
          View.INVISIBLE);
      setShareChannelVisibility(true);
      shareAnimationShown = true;
      playShareAnimation();
    }
  }

  /**
   * Each channel slides left to a fixed offset while its alpha rises to 1: WeChat -18dp from 0.4,
   * Moments -56dp from 0.3, share text -84dp from 0.2. Since each translationX holder gets only an
   * end value, the start is the view's current translation, which hideShareChannels resets to 0.
   */
  public void playShareAnimation() {
    PropertyValuesHolder wxM =
        PropertyValuesHolder.ofFloat("translationX", -DimenUtils.dpToPx(18));
    PropertyValuesHolder wxM2 =
        PropertyValuesHolder.ofFloat("alpha", 0.4f, 1f);
    ObjectAnimator shareWechatAnim =
        ObjectAnimator.ofPropertyValuesHolder(shareWechatView, wxM, wxM2);

    PropertyValuesHolder momentM =
        PropertyValuesHolder.ofFloat("translationX", -DimenUtils.dpToPx(56));
    PropertyValuesHolder momentM2 =
        PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
    ObjectAnimator shareMomentsAnim =
        ObjectAnimator.ofPropertyValuesHolder(shareMomentsView, momentM, momentM2);

    PropertyValuesHolder shareTxtM =
        PropertyValuesHolder.ofFloat("translationX", -DimenUtils.dpToPx(84));
    PropertyValuesHolder shareTxtM2 =
        PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);
    ObjectAnimator shareTextAnim = ObjectAnimator.ofPropertyValuesHolder(shareTextView, shareTxtM, shareTxtM2);

    ObjectAnimator avatarAnim;
    // Only the avatar form currently shown fades out. Its end listener restores alpha 1 before
    // setting GONE, so a later VISIBLE shows it fully opaque.
    if (avatarTextView != null && avatarTextView.getVisibility() == VISIBLE) {
      avatarAnim = ObjectAnimator.ofFloat(avatarTextView, "alpha", 1f, 0f);
      avatarAnim.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          avatarTextView.setAlpha(1f);
          UIUtils.setViewVisibility(avatarTextView, GONE);
        }
      });
    } else {
      avatarAnim = ObjectAnimator.ofFloat(pgcAvatarWrapper, "alpha", 1f, 0f);
      avatarAnim.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          pgcAvatarWrapper.setAlpha(1f);
          UIUtils.setViewVisibility(pgcAvatarWrapper, GONE);
        }
      });
    }
    // The title fades in the same way and is restored to alpha 1 when the fade ends.
    ObjectAnimator titleAnim = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f);
    titleAnim.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        titleView.setAlpha(1f);
        UIUtils.setViewVisibility(titleView, GONE);
      }
    });

    // The set's 350ms duration and path interpolator apply to all five child animations, which
    // start together. The QQ view is hidden rather than animated.
    showAnimatorSet = new AnimatorSet();
    showAnimatorSet
        .setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f));
    showAnimatorSet.setDuration(350);
    UIUtils.setViewVisibility(shareQqView, GONE);
    showAnimatorSet.playTogether(avatarAnim, titleAnim, shareWechatAnim, shareMomentsAnim,
        shareTextAnim);
    showAnimatorSet.start();
  }

  /**
   * Returns the bar to its normal state for non-ad cells: it stops the share animation, restores
   * the source info and share button, hides the channels and, unless an expand is forced,
   * collapses the related panel.
   */
  public void hideShareChannels(CellRef cellRef) {
    if (cellRef == null || cellRef.article == null || cellRef.adId > 0) {
      return;
    }
    // Cancelling ends the child fades, whose end listeners set the title and avatar GONE. For that
    // reason the visibility resets below must come after this step.
    if (showAnimatorSet != null) {
      showAnimatorSet.cancel();
      showAnimatorSet = null;
    }
    // reset views
    UIUtils.setViewVisibility(titleView, View.VISIBLE);
    titleView.setAlpha(1f);
    UIUtils.setViewVisibility(isRedPacketEnabled ? hongbaoShareButton : shareButton,
        VISIBLE);
    setShareChannelVisibility(false);
    PgcUser pgcUser = cellRef.article.mPgcUser;
    // The same avatar-or-text rule as bindData decides which form comes back. With neither an
    // avatar URL nor a source name, neither form is restored.
    if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
      UIUtils.setViewVisibility(pgcAvatarWrapper, VISIBLE);
      pgcAvatarWrapper.setAlpha(1f);
    } else if (!TextUtils.isEmpty(cellRef.article.mSource)) {
      UIUtils.setViewVisibility(avatarTextView, View.VISIBLE);
      avatarTextView.setAlpha(1f);
    }
    // Translations go back to 0 and alphas go back to the start values that playShareAnimation
    // fades up from: 0.2, 0.3 and 0.4, with QQ at 0.6.
    shareTextView.setTranslationX(0f);
    shareTextView.setAlpha(0.2f);
    shareMomentsView.setTranslationX(0);
    shareMomentsView.setAlpha(0.3f);
    shareWechatView.setTranslationX(0);
    shareWechatView.setAlpha(0.4f);
    shareQqView.setTranslationX(0f);
    shareQqView.setAlpha(0.6f);
    shareAnimationShown = false;

    if (!forceRelatedExpand) {
      // A pending expand is cancelled and nulled so its posted start does nothing. The card-show
      // event is still sent when the panel was marked expanded, and the bar is set straight back
      // to its 84dp height.
      if (expandAnimator != null) {
        expandAnimator.cancel();
        expandAnimator = null;
      }
      if (isRelatedExpanded()) {
        reportFollowCardShow();
      }
      UIUtils.updateLayout(this, -3, (int) UIUtils.dip2Px(context, 84));
      UIUtils.setViewVisibility(relatedToggleView, GONE);
      UIUtils.setViewVisibility(followImageView, VISIBLE);
      UIUtils.setViewVisibility(relatedPgcLayout, GONE);
      relatedExpanded = false;
    }
  }

  public void clearSubscribing() {
    subscribeInProgress = false;
  }

  /**
   * Puts the bar directly into the end state of playShareAnimation without animating. It uses the
   * same guards and early return as prepareShareAnimation, the same channel offsets and alpha 1.
   */
  public void setAfterAnimationState(CellRef cellRef) {
    if (cellRef == null || cellRef.article == null || cellRef.adId > 0) {
      return;
    }
    if (shareTextView != null && shareTextView.getVisibility() == View.VISIBLE) {
      return;
    }
    this.cellRef = cellRef;
    UIUtils.setViewVisibility(isRedPacketEnabled ? hongbaoShareButton : shareButton,
        View.INVISIBLE);
    UIUtils.setViewVisibility(pgcAvatarWrapper, View.GONE);
    UIUtils.setViewVisibility(avatarTextView, View.GONE);
    UIUtils.setViewVisibility(titleView, View.GONE);

    // show share channels
    setShareChannelVisibility(true);
    shareWechatView.setTranslationX(-DimenUtils.dpToPx(18));
    shareMomentsView.setTranslationX(-DimenUtils.dpToPx(56));
    shareTextView.setTranslationX(-DimenUtils.dpToPx(84));
    UIUtils.setViewVisibility(shareQqView, GONE);

    shareTextView.setAlpha(1f);
    shareWechatView.setAlpha(1f);
    shareMomentsView.setAlpha(1f);

    shareAnimationShown = true;
  }

  public boolean isShareAnimationShown() {
    return shareAnimationShown;
  }

  public boolean isRelatedExpanded() {
    return relatedExpanded;
  }

  /**
   * Toggles following of the cell's source account. The guards return quietly on a null view,
   * missing cell data, no service, no PGC user or no entry; only a missing network shows a toast.
   * isSubscribing holds the entry's current subscribed state, so !isSubscribing is the requested
   * state. The follow views are disabled as soon as a request is sent.
   */
  public void onFollowClick(View view) {
    if (view == null) {
      return;
    }
    if (!LoginHelper.isNetworkAvailable()) {
      UIUtils.displayToast(context,
          context.getString(R.string.network_unavailable));
      return;
    }
    if (cellRef == null || cellRef.article == null) {
      return;
    }
    if (subscribeService == null) {
      return;
    }
    Article article = cellRef.article;
    PgcUser pgcUser = article.mPgcUser;
    if (pgcUser == null) {
      return;
    }
    if (pgcUser.entry == null) {
      return;
    }
    EntryItem entryItem = article.mPgcUser.entry;
    boolean isSubscribing = entryItem.isSubscribed();
    if (followImageView != null) {
      followImageView.setEnabled(false);
    }
    if (followTextView != null) {
      followTextView.setEnabled(false);
    }
    if (!isSubscribing) {
      // 已订阅用户现在是未订阅状态的时候才有关联推荐
      subscribeInProgress = true;
      // With recommendations disabled the plain subscribe call is used. Otherwise the callback
      // version tags the request with from=user_list.
      if (!(AppSettings.getInstance().followFeedRecommend.isEnabled())) {
        subscribeService.subscribeEntry(entryItem, !isSubscribing, AccountLoginDialog.Position.LIST);
      } else {
        JSONObject burialParams = EventParamsBuilder.buildJson("from", "user_list");
        subscribeService.subscribeEntryWithCallback(entryItem, !isSubscribing, burialParams, AccountLoginDialog.Position.LIST, true,
            new SubscribeManager.SubscribeCallback() {
              @Override public void onSuccess(int state) {
                // Only a result state of 2 loads recommendations. The followed user's id is the
                // exclusion list, and the "uid" from the article's aggregate JSON is the source
                // when it parses and is non-empty. The panel is hidden and the adapter emptied
                // before the request fills it.
                if (state == 2) {
                  List<String> idList = new ArrayList<>();
                  idList.add(String.valueOf(pgcUser.userId));
                  String uid = null;
                  if (article.mAggrData != null) {
                    JSONObject aggrObject;
                    try {
                      aggrObject = new JSONObject(article.mAggrData);
                      uid = aggrObject.optString("uid");
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                  relatedPgcLayout.setVisibility(GONE);
                  if (cellRef != null) {
                    relatedLayout.setVisibility(VISIBLE);
                  }
                  relatedPgcAdapter.setUsers(null);
                  List<String> sourceUids = new ArrayList<>();
                  if (!StringUtils.isEmpty(uid)) {
                    sourceUids.add(uid);
                  }
                  AppSettings.getInstance()
                      .followFeedRecommend.requestRecommendUsers(sourceUids, idList, relatedPgcAdapter, categoryName,
                      false);
                } else {
                  clearSubscribing();
                }
              }

              @Override public void onFailed() {
                clearSubscribing();
              }
            });
      }
    } else {
      // Unfollowing sends the request and collapses any open recommendations panel.
      subscribeService
          .subscribeEntry(entryItem, !isSubscribing, AccountLoginDialog.Position.LIST);
      collapseRelated();
    }
    // The entry flag and the button are updated right away, without waiting for the request
    // callback.
    entryItem.setSubscribed(!isSubscribing);
    updateFollowState(!isSubscribing);
    if (!isSubscribing) {
      subscribeService.follow(pgcUser);
      FollowHelper.onFollowSuccess(context, pgcUser.name, pgcUser.avatarUrl,
          pgcUser.userAuthInfo);
    } else {
      subscribeService.unfollow(pgcUser);
      ToastUtils.showToast(context,
          context.getString(R.string.unfollow_success_tips));
    }
    // Logged as rt_follow or rt_unfollow. A failure to add log_pb is caught, and the event is
    // still sent.
    JSONObject extJson = new JSONObject();
    EventParamsBuilder
        .appendToJson(extJson, "category_name", categoryName, "group_id", String.valueOf(article.mGroupId), "position", "list",
            "section",
            "button", "to_user_id", String.valueOf(pgcUser.userId), "item_id", String.valueOf(article.mItemId),
            "follow_type", "from_group", "enter_from", "click_category");

    try {
      extJson.put("log_pb", article.mLogPassBack);
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppLogger2.onEventWithJson(!isSubscribing ? "rt_follow" : "rt_unfollow", extJson);
  }

  /**
   * The collapse animation runs only while the bar is taller than its 84dp base, so collapsing an already collapsed bar only resets the flags.
   */
  public void collapseRelated() {
    relatedExpanded = false;
    clearSubscribing();
    UIUtils.setViewVisibility(relatedToggleView, View.GONE);
    UIUtils.setViewVisibility(followImageView, View.VISIBLE);

    if (getHeight() > UIUtils.dip2Px(context, 84f)) {
      // Passing this makes the bar itself the view resized each frame, at the panel height plus
      // 84dp.
      expandRelated(false, this);
    }
  }

  public void refreshRelatedPgc() {
    if (relatedPgcAdapter != null) {
      relatedPgcAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Nothing changes unless both follow views exist. The icon and label switch between the followed
   * and follow variants.
   */
  public void updateFollowState(boolean isFollowed) {
    if (followTextView != null && followImageView != null) {
      followImageView
          .setImageDrawable(ContextResUtils.getDrawable(context, isFollowed ? R.drawable.material_ic_feed_followed :
                  R.drawable.material_ic_feed_follow));
      followTextView.setText(isFollowed ? R.string.ugc_follow_done_text : R.string.ugc_follow_text);
    }
  }

  /**
   * isDown true loads the top-to-bottom vector, and false loads the bottom-to-top one. A new
   * drawable is created on each call, and its animation starts together with a 300ms linear alpha
   * pulse of 1, 0.5, 1.
   */
  public void animateRelatedToggle(boolean isDown) {
    if (relatedToggleView != null) {
      if (isDown) {
        relatedToggleView.setImageDrawable(
            AnimatedVectorDrawableCompat.create(context,
                R.drawable.material_ic_feed_related_top_to_bottom));
      } else {
        relatedToggleView.setImageDrawable(
            AnimatedVectorDrawableCompat.create(context,
                R.drawable.material_ic_feed_related_bottom_to_top));
      }
      ObjectAnimator r =
          ObjectAnimator
              .ofFloat(relatedToggleView, "alpha", 1f, 0.5f, 1f);
      r.setDuration(300);
      r.setInterpolator(new LinearInterpolator());
      DimenUtils.startDrawableAnimation(relatedToggleView);
      r.start();
    }
  }

  /**
   * The first call replaces the static digg image with a Lottie view placed 2dp right of the
   * comment indicator in the info layout. It plays once whatever isPlay is. Later calls reset a
   * started animation to frame 0 when isPlay is false, and otherwise play it.
   */
  public void setViewPlayAnimation(boolean isPlay) {
    if (diggLottieView == null) {
      UIUtils.setViewVisibility(diggImageView, View.GONE);
      // If construction throws, the error is logged and diggLottieView stays null, so the next
      // call tries again with the static image already GONE.
      try {
        diggLottieView = new LottieAnimationView(context);
      } catch (Throwable e) {
        Logger.throwException(e);
      }
      if (diggLottieView != null) {
        RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(DimenUtils.dpToPx(2), 0, 0, 0);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.video_follow_pgc_comment_btn_container);
        videoFollowInfoLayout.addView(diggLottieView, lp);
        try {
          diggLottieView.setAnimation("feed_digg.json");
          diggLottieView.loop(false);
        } catch (Exception e) {
          Logger.throwException(e);
        }
        diggLottieView.setId(R.id.video_follow_digg_view_lottie);
        diggLottieView.playAnimation();
        // Reuses the listener stored by setFeedDiggClick. If none has been stored yet, a later
        // setFeedDiggClick call binds the Lottie view directly.
        diggLottieView.setOnClickListener(diggClickListener);
      }
    } else {
      if (diggLottieView.getProgress() > 0 && !isPlay) {
        diggLottieView.cancelAnimation();
        diggLottieView.setProgress(0);
      } else {
        diggLottieView.playAnimation();
      }
    }
  }

  /**
   * With the Lottie view, a progress of 1 shows the final digged frame and 0 shows the start
   * frame.
   */
  public void setDiggState(boolean digg) {
    if (diggLottieView == null) {
      diggImageView.setImageDrawable(ContextResUtils.getDrawable(context, digg ? R.drawable.material_ic_feed_digged : R.drawable.material_ic_feed_digg));
    } else {
      diggLottieView.setProgress(digg ? 1f : 0f);
    }
  }

  /**
   * Resolves which fragment gets visibility calls during the height animation, and only when the
   * context is the main activity. A FeedListFragment is preferred; otherwise the follow tab's
   * video fragment is used. Exceptions are swallowed, and the fields keep their earlier values
   * when nothing matches.
   */
  private void loadFeedDelegates() {
    try {
      ArticleMainActivity fActivity = ObjectUtils.castTo(context, ArticleMainActivity.class);
      if (fActivity != null) {
        feedPresenter = ObjectUtils.castTo(fActivity.getFragment(), FeedListFragment.class);
        if (feedPresenter == null) {
          FollowTabFragment comContainer = ObjectUtils.castTo(fActivity.getFragment(), FollowTabFragment.class);
          if (comContainer != null) {
            concernPresenter = comContainer.getVideoFragment();
          }
        }
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Both directions animate between 0 and 245dp: 0 up for expand, 245 down for collapse. Example:
   * if 245dp is 735px and 84dp is 252px, a full expand ends with a 735px panel and a 987px view.
   * End or cancel restores the host fragment's visibility, and a collapse hides the panel once it
   * ends.
   */
  void expandRelated(boolean expand, View video_follow_layout) {
    loadFeedDelegates();
    animateRelatedToggle(expand);
    UIUtils.setViewVisibility(relatedPgcLayout, VISIBLE);
    int toHeight;
    ValueAnimator animator;
    if (expand) {
      toHeight = DimenUtils.dpToPx(245);
      animator = ValueAnimator.ofInt(0, toHeight);
    } else {
      toHeight = DimenUtils.dpToPx(245);
      animator = ValueAnimator.ofInt(toHeight, 0);
    }

    animator.addUpdateListener(new RelatedExpandUpdateListener(this, video_follow_layout));
    animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0.8f, 0.74f, 1f));
    animator.setDuration(260);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationCancel(Animator animation) {
        if (feedPresenter != null) {
          feedPresenter.setVisibleState(true, false);
        } else if (concernPresenter != null) {
          concernPresenter.setFeedVisibility(true, true);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (feedPresenter != null) {
          feedPresenter.setVisibleState(true, false);
        } else if (concernPresenter != null) {
          concernPresenter.setFeedVisibility(true, true);
        }
        if (!expand) {
          UIUtils.setViewVisibility(relatedPgcLayout, GONE);
        }
      }
    });
    expandAnimator = animator;
    // The start is posted to the main thread and reads the field at run time, so a cancel-and-null
    // in hideShareChannels before then skips it. The card-show event is sent for expands whether
    // or not the animator started.
    BaseApplication.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        if (expandAnimator != null) {
          expandAnimator.start();
        }
        if (expand) {
          reportFollowCardShow();
        }
      }
    });
  }

  /**
   * Sends follow_card_show with position "list", the category and the adapter's selected count as
   * show_num. If buildJson throws, the event falls back to an empty object.
   */
  public void reportFollowCardShow() {
    if (relatedPgcAdapter != null) {
      JSONObject extra = new JSONObject();
      try {
        extra = EventParamsBuilder.buildJson("position", "list");
      } catch (Exception e) {
        e.printStackTrace();
      }
      EventParamsBuilder
          .appendToJson(extra, "category_name", categoryName, "show_num", "" + relatedPgcAdapter.getSelectedCount());
      AppLogger2.onEventWithJson("follow_card_show", extra);
    }
  }
}
