/*
 * Holds the author card on a video detail page: the avatar, name and a stats line built from two
 * possible user sources, and a follow button whose look is recomputed in updateFollowState.
 * bindArticle or updateAuthor must run before following works, because onFollowClick needs pgcUser
 * and article. Following can fetch related authors through PgcListCallback, which fills the
 * adapter and calls expandRelated. expandRelated builds the row's height animation and hands the
 * AnimatorSet to a main-thread post, and the helper listeners update the row height per frame and
 * commit relatedExpanded when the animation ends. Follow results from SubscribeService come back
 * through onResult and re-enable the button.
 */
package com.alvabex.feature.detail.info;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.RelatedPgcAdapter;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeService;
import com.ss.android.module.subscribe.SubscribeMessage;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.List;

import org.json.JSONObject;

import ui.span.CustomTypefaceSpan;

/**
 * Card showing the video author, a follow button and a collapsible row of related authors. It
 * registers with SubscribeService so follow results come back through onResult.
 */
public class PgcFollowCard implements SubscribeService.SubscribeListener {
  /**
   * Created on first use by getDinTypefaceSpan and reused after that.
   */
  private CustomTypefaceSpan dinSpan;
  public View rootView;
  public View pgcLayout;
  View pgcInfoLayout;
  public View avatarWrapper;
  public ShiningView shiningView;
  public AsyncImageView avatarView;
  public TextView nameView;
  public TextView descView;
  public TextView followButton;
  public View followArrow;
  /**
   * Changed only by RelatedAnimatorListener when a height animation ends, so during an animation
   * it still holds the previous state.
   */
  boolean relatedExpanded;
  ImageView showRelatedButton;
  View relatedLayout;
  Article article;
  /**
   * Handed to the subscribe call only when following while the row is collapsed.
   */
  ResultCallback<List<PgcUser>> pgcListCallback;
  private View relatedCoverLayout;
  private ExtendRecyclerView relatedRecyclerView;
  RelatedPgcAdapter relatedAdapter;
  private LinearLayoutManager relatedLayoutManager;
  RelatedCallback callback;
  Context context;
  PgcUser pgcUser;
  /**
   * Set from pgcUser in updateAuthor; when true, updateFollowState hides the follow button.
   */
  private boolean subscribed;
  boolean followBgEnabled;
  /**
   * Read from settings once, at construction.
   */
  private boolean followDialogEnabled;
  /**
   * Lets updateAuthor skip reloading an unchanged avatar.
   */
  private String lastAvatarUrl;
  String categoryName;
  /**
   * Shared with PgcClickListener and PgcListCallback, which replace it before each expandRelated
   * call.
   */
  ObjectAnimator alphaAnimator;
  private ValueAnimator heightAnimator;
  AnimatorSet animatorSet;
  SubscribeService subscribeService;
  private View.OnClickListener clickListener;

  @SuppressLint("ClickableViewAccessibility")
  public PgcFollowCard(Context context, View rootView) {
    followBgEnabled = false;
    relatedExpanded = false;
    subscribed = false;
    categoryName = "";
    clickListener = new PgcClickListener(this);
    pgcListCallback = new PgcListCallback(this);
    // The service may be absent; onFollowClick then does nothing.
    this.subscribeService = ModuleContainer.getService(SubscribeService.class);
    if (this.subscribeService != null) {
      this.subscribeService.openLogin(context.getApplicationContext());
      this.subscribeService.addListener(this);
    }

    this.context = context;
    this.rootView = rootView;
    this.followDialogEnabled = AppSettings.getInstance().followDetailRecommend.isEnabled();
    this.pgcInfoLayout = rootView.findViewById(R.id.pgc_info_layout);
    this.avatarWrapper = rootView.findViewById(R.id.pgc_avatar_wrapper);
    this.shiningView = (ShiningView) rootView.findViewById(R.id.shining_view);
    this.avatarView = (AsyncImageView) rootView.findViewById(R.id.pgc_avatar);
    this.avatarView.setOnClickListener(this.clickListener);
    DimenUtils.setupView(this.avatarWrapper);
    this.pgcLayout = rootView.findViewById(R.id.pgc_layout);
    this.descView = (TextView) rootView.findViewById(R.id.pgc_desc);
    this.pgcLayout.setOnClickListener(this.clickListener);
    this.nameView = (TextView) rootView.findViewById(R.id.pgc_name);
    this.followButton = (TextView) rootView.findViewById(R.id.follow_btn);
    this.followButton.setOnClickListener(this.clickListener);
    this.followArrow = rootView.findViewById(R.id.follow_right_arrow);
    rootView.setOnClickListener(this.clickListener);
    this.followArrow.setOnClickListener(this.clickListener);
    this.relatedCoverLayout = rootView.findViewById(R.id.detail_related_pgc_cover_layout);
    this.relatedLayout = rootView.findViewById(R.id.detail_related_pgc_layout);
    this.relatedRecyclerView = (ExtendRecyclerView) rootView.findViewById(R.id.detail_related_pgc_recyclerview);
    this.showRelatedButton = (ImageView) rootView.findViewById(R.id.detail_show_related_pgc_btn);
    this.relatedCoverLayout.setOnClickListener(this.clickListener);
    this.relatedLayout.setOnClickListener(this.clickListener);
    this.showRelatedButton.setOnClickListener(this.clickListener);
    // Horizontal, not reversed.
    this.relatedLayoutManager = new ExtendLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
    this.relatedRecyclerView.setLayoutManager(this.relatedLayoutManager);
    // The adapter starts without users; PgcListCallback fills it.
    this.relatedAdapter = new RelatedPgcAdapter(this.context, null, "detail");
    this.relatedRecyclerView.setAdapter(this.relatedAdapter);
    this.relatedAdapter.onAttachedToRecyclerView(this.relatedRecyclerView);
  }

  public void setCallback(RelatedCallback callback) {
    this.callback = callback;
  }

  public void bindArticle(Article article) {
    this.article = article;
    // A null article hides the whole card.
    if (this.article == null) {
      UIUtils.setViewVisibility(this.rootView, View.GONE);
    } else {
      UIUtils.setViewVisibility(this.rootView, View.VISIBLE);
      UIUtils.setViewVisibility(this.showRelatedButton, View.GONE);
      // The 16 dp right margin pairs with the hidden related button; PgcListCallback shrinks it to
      // 4 dp when the button appears.
      UIUtils.setLayoutMargins(this.followButton, -3, -3, DimenUtils.dpToPx(16.0F), -3);
      if (this.article != null && this.article.mPgcUser != null) {
        // Passing null makes updateAuthor use the article's own author.
        this.updateAuthor((ArticleDetailInfo) null);
      }

      // The show event is logged only when the author is not yet followed; a null categoryName is
      // logged as an empty string.
      if (!this.subscribed && this.article != null && this.article.mPgcUser != null && !this.article.mPgcUser.isSubscribed()) {
        AppLogger2.logEvent("follow_button_show", EventParamsBuilder.build("position", "detail", "category_name", this.categoryName != null ? this.categoryName : "", "to_user_id", String.valueOf(this.article.mPgcUser.userId), "section", "button"));
        if (this.relatedAdapter != null) {
          this.relatedAdapter.setLogInfo(this.categoryName, this.article);
        }
      }
    }

  }

  /**
   * Prefers the article's author and falls back to detailInfo's user, which may leave pgcUser
   * null.
   */
  public void updateAuthor(ArticleDetailInfo detailInfo) {
    if (this.article != null && this.article.mPgcUser != null) {
      this.pgcUser = this.article.mPgcUser;
    } else {
      this.pgcUser = detailInfo != null ? detailInfo.userInfo : null;
    }

    if (this.pgcUser != null) {
      if (!TextUtils.isEmpty(this.pgcUser.avatarUrl)) {
        String avatarUrl = this.pgcUser.avatarUrl;
        if (!avatarUrl.equals(this.lastAvatarUrl)) {
          this.avatarView.setUrl(this.pgcUser.avatarUrl);
          // A user without auth info gets the style for an empty auth type.
          ShiningViewUtils.applyUserTypeStyle(this.shiningView, ShiningViewUtils.UserType.getInstFrom(this.pgcUser.userAuthInfo != null ? this.pgcUser.userAuthInfo.authType : ""));
          this.lastAvatarUrl = avatarUrl;
        }
      }
      this.nameView.setText(this.pgcUser.name);
      this.descView.setText(this.buildDescription(this.pgcUser, detailInfo));
      // Snapshots the follow state; onResult does not update this field.
      this.subscribed = this.pgcUser.isSubscribed();
    } else {
      ShiningViewUtils.applyUserTypeStyle(this.shiningView, ShiningViewUtils.UserType.getInstFrom(""));
    }
    // Runs whether or not a user was found, so the card hides when no user remains.
    this.updateFollowState(false);
  }

  /**
   * With fromClick true the shown state is the inverse of the stored flag. For example, an
   * unfollowed author shows the grey "followed" style right after a click.
   */
  public void updateFollowState(boolean fromClick) {
    // The card is visible only when the user, its entry and the article exist and the article
    // allows subscribing.
    if (this.pgcUser != null && this.pgcUser.entry != null && this.article != null && this.article.mShowPgcSubscibe) {
      UIUtils.setViewVisibility(this.rootView, View.VISIBLE);
      boolean followed;
      // The viewer's own profile, or an author already followed at bind time, shows the arrow
      // instead of the button and makes the whole card clickable.
      if ((SpipeData.getInstance().isLoggedIn() && SpipeData.getInstance().getUserId() == this.pgcUser.userId) || this.subscribed) {
        UIUtils.setViewVisibility(this.followButton, View.GONE);
        UIUtils.setViewVisibility(this.showRelatedButton, View.GONE);
        UIUtils.setViewVisibility(this.followArrow, View.VISIBLE);
        this.rootView.setClickable(true);
      } else {
        this.rootView.setClickable(false);
        followed = this.pgcUser.isSubscribed();
        if (fromClick) {
          followed = !followed;
        }

        UIUtils.setViewVisibility(this.followButton, View.VISIBLE);
        UIUtils.setViewVisibility(this.followArrow, View.GONE);
        this.followButton.setText(followed ? R.string.video_detail_pgc_followed : R.string.video_detail_pgc_follow);
        this.followButton.setBackgroundResource(followed ? R.drawable.material_btn_action_grey : R.drawable.material_btn_action);
        this.followButton.setTextColor(ColorUtils.getColor(this.context, followed ? R.color.material_black_38 : R.color.white, false));
      }
    } else {
      UIUtils.setViewVisibility(this.rootView, View.GONE);
    }
  }

  /**
   * Requires user, entry, article and service; otherwise the click is ignored.
   */
  void onFollowClick() {
    if (this.pgcUser != null && this.pgcUser.entry != null && this.article != null && this.subscribeService != null) {
      if (this.followButton != null) {
        // Disabled until onResult re-enables it, blocking repeated taps.
        this.followButton.setEnabled(false);
      }

      // The entry's flag, not pgcUser.isSubscribed(), decides the direction of the request.
      boolean subscribed = this.pgcUser.entry.isSubscribed();
      if (this.followDialogEnabled) {
        // The related-list callback is passed only when following with the row collapsed; an
        // unfollow or an open row passes null.
        this.subscribeService.subscribeEntryWithCallback(this.pgcUser.entry, !subscribed, null, AccountLoginDialog.Position.DETAIL, true, subscribed || this.relatedExpanded ? null : this.pgcListCallback);
      } else {
        this.subscribeService.subscribeEntry(this.pgcUser.entry, !subscribed, AccountLoginDialog.Position.DETAIL);
      }

      // fromClick is true so the button shows the new state before any result returns.
      this.updateFollowState(true);
      if (!subscribed) {
        this.subscribeService.follow(this.pgcUser);
        FollowHelper.onFollowSuccess(this.context, this.pgcUser.name, this.pgcUser.avatarUrl, this.pgcUser.userAuthInfo);
      } else {
        // Unfollowing with the dialog feature on hides the related button, restores the 16 dp
        // margin and collapses an open row.
        if (this.followDialogEnabled) {
          UIUtils.setViewVisibility(this.showRelatedButton, View.GONE);
          UIUtils.setLayoutMargins(this.followButton, -3, -3, DimenUtils.dpToPx(16.0F), -3);
          if (this.relatedExpanded) {
            if (this.callback != null) {
              this.callback.onRelatedToggled(false);
            }

            this.expandRelated(false);
          }
        }

        this.subscribeService.unfollow(this.pgcUser);
        ToastUtils.showToast(this.context, this.context.getString(R.string.unfollow_success_tips));
      }

      // The tag is chosen from the direction of the request: rt_follow when following, rt_unfollow
      // when unfollowing.
      String tag = !subscribed ? "rt_follow" : "rt_unfollow";
      // follow_num is always "1"; ids are logged as strings.
      JSONObject params = EventParamsBuilder.build("position", "detail", "section", "button", "category_name", this.categoryName, "to_user_id", String.valueOf(this.pgcUser.userId), "media_id", String.valueOf(this.pgcUser.mediaId), "follow_type", "from_group", "group_id", String.valueOf(this.article.mGroupId), "item_id", String.valueOf(this.article.mItemId), "follow_num", String.valueOf(1), "from_page", "detail_follow_card_related");
      if (this.article.mLogPassBack != null) {
        EventParamsBuilder.put(params, "log_pb", this.article.mLogPassBack);
      }

      AppLogger2.logEvent(tag, params);
    }
  }

  /**
   * The button is re-enabled for every message, even null or unrelated ones.
   */
  @Override
  public void onResult(SubscribeMessage message) {
    if (this.followButton != null) {
      this.followButton.setEnabled(true);
    }

    // Only message types 3 and 1 are handled, and only while the context is active or is not a
    // ResumableContext.
    if (message != null && (message.type == 3 || message.type == 1) && (!(this.context instanceof ResumableContext) || ((ResumableContext) this.context).isActive())) {
      EntryItem item = message.payload instanceof EntryItem ? (EntryItem) message.payload : null;
      // Messages are matched to this author by entry id.
      if (this.pgcUser != null && this.pgcUser.entry != null && item != null && item.mId == this.pgcUser.entry.mId) {
        // When the message carries a different entry object, its flag is copied over, and an
        // unchanged flag returns without a refresh. When it is the same object, the view is always
        // refreshed.
        if (this.pgcUser.entry != item) {
          if (this.pgcUser.entry.isSubscribed() == item.isSubscribed()) {
            return;
          }
          this.pgcUser.entry.setSubscribed(item.isSubscribed());
        }

        this.updateFollowState(false);
      }
    }

  }

  /**
   * Only 0 (View.VISIBLE) and 8 (View.GONE) animate; other values do nothing. The view's
   * visibility itself is not changed here.
   */
  public void animateVisibility(int visibility) {
    ObjectAnimator alpha;
    ObjectAnimator translate;
    if (visibility == 0) {
      // Showing fades the avatar in over 100 ms and slides the author layout from -40 dp to 0 over
      // 250 ms.
      alpha = ObjectAnimator.ofFloat(this.avatarWrapper, "alpha", new float[]{0.0F, 1.0F}).setDuration(100L);
      translate = ObjectAnimator.ofFloat(this.pgcLayout, "translationX", new float[]{-DimenUtils.dpToPx(40.0F), 0.0F}).setDuration(250L);
      translate.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
      alpha.start();
      translate.start();
    } else if (visibility == 8) {
      // Hiding runs the same animations in reverse.
      alpha = ObjectAnimator.ofFloat(this.avatarWrapper, "alpha", new float[]{1.0F, 0.0F}).setDuration(100L);
      translate = ObjectAnimator.ofFloat(this.pgcLayout, "translationX", new float[]{0.0F, -DimenUtils.dpToPx(40.0F)}).setDuration(250L);
      translate.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
      alpha.start();
      translate.start();
    }

  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  /**
   * Returns "" for a null user; otherwise it joins up to three parts with " · ", each shown only
   * when its count qualifies.
   */
  private String buildDescription(PgcUser pgcUser, ArticleDetailInfo detailInfo) {
    String fansFormat;
    PgcUser infoPgcUser;
    if (pgcUser == null) {
      fansFormat = "";
    } else {
      infoPgcUser = null;
      if (detailInfo != null && detailInfo.userInfo != null) {
        infoPgcUser = detailInfo.userInfo;
      }

      boolean hasStat = false;
      StyledTextBuilder builder = new StyledTextBuilder();
      // The fan count shows when either source is 0 or more, so zero fans still shows "0";
      // detailInfo's count is preferred.
      if (infoPgcUser != null && infoPgcUser.fansCount >= 0L || pgcUser.fansCount >= 0L) {
        builder.appendSpan(ViewUtils.formatCount((int) (infoPgcUser != null && infoPgcUser.fansCount >= 0L ? infoPgcUser.fansCount : pgcUser.fansCount)), this.getDinTypefaceSpan());
        builder.append(this.context.getResources().getString(R.string.detail_pgc_desc_fans_template));
        hasStat = true;
      }

      // Video and play counts show only when positive and prefer pgcUser's value. The condition
      // ensures infoPgcUser is non-null whenever its count is read.
      if (pgcUser.videoTotalCount > 0L || infoPgcUser != null && infoPgcUser.videoTotalCount > 0L) {
        if (hasStat) {
          builder.append(" · ");
        }

        builder.appendSpan(ViewUtils.formatCount((int) (pgcUser.videoTotalCount > 0L ? pgcUser.videoTotalCount : infoPgcUser.videoTotalCount)), this.getDinTypefaceSpan());
        builder.append(this.context.getResources().getString(R.string.detail_pgc_desc_total_video_template));
        hasStat = true;
      }

      if (pgcUser.videoTotalPlayCount > 0L || infoPgcUser != null && infoPgcUser.videoTotalPlayCount > 0L) {
        if (hasStat) {
          builder.append(" · ");
        }

        // For plays the label comes before the number, which is followed by "次"; for fans and
        // videos the label follows the number.
        builder.append(this.context.getResources().getString(R.string.detail_pgc_desc_total_play_template));
        builder.appendSpan(ViewUtils.formatCount((int) (pgcUser.videoTotalPlayCount > 0L ? pgcUser.videoTotalPlayCount : infoPgcUser.videoTotalPlayCount)), this.getDinTypefaceSpan());
        builder.append("次");
      }

      fansFormat = builder.toString();
    }

    return fansFormat;
  }

  /**
   * The DIN typeface is loaded from assets only on the first call; later calls return the cached
   * span.
   */
  private CustomTypefaceSpan getDinTypefaceSpan() {
    if (dinSpan != null) {
      return dinSpan;
    } else {
      Typeface typeface = Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/DIN_Alternate.ttf");
      return dinSpan = new CustomTypefaceSpan("", typeface);
    }
  }

  /**
   * expand is the target state. Both related views are made visible first so a collapse can still
   * animate.
   */
  void expandRelated(boolean expand) {
    UIUtils.setViewVisibility(this.relatedCoverLayout, View.VISIBLE);
    UIUtils.setViewVisibility(this.relatedLayout, View.VISIBLE);
    if (expand) {
      // onRelatedCollapsed is sent only when expanding.
      this.notifyCollapsed();
    }

    if (this.pgcInfoLayout != null) {
      if (expand) {
        this.pgcInfoLayout.setBackgroundColor(this.context.getResources().getColor(R.color.material_grey1));
      } else if (this.followBgEnabled) {
        this.pgcInfoLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.detail_follow_bg));
      } else {
        this.pgcInfoLayout.setBackgroundColor(this.context.getResources().getColor(R.color.material_grey1));
      }
    }

    if (this.relatedCoverLayout != null) {
      // The cover's alpha is set to the start value of the fade built below.
      this.relatedCoverLayout.setAlpha(expand ? 0.0F : 1.0F);
    }

    ObjectAnimator alpha;
    if (expand) {
      // This cover fade (120 ms in, 80 ms out) goes to RelatedAnimatorListener, not into the
      // AnimatorSet.
      alpha = ObjectAnimator.ofFloat(this.relatedCoverLayout, "alpha", new float[]{0.0F, 1.0F});
    } else {
      alpha = ObjectAnimator.ofFloat(this.relatedCoverLayout, "alpha", new float[]{1.0F, 0.0F});
    }

    alpha.setDuration(expand ? 120L : 80L);
    ValueAnimator height;
    if (expand) {
      // The row height runs between 0 and 245 dp, 260 ms with an ease-out curve when expanding and
      // 200 ms with an ease-in curve when collapsing.
      height = ValueAnimator.ofInt(0, DimenUtils.dpToPx(245.0F));
    } else {
      height = ValueAnimator.ofInt(DimenUtils.dpToPx(245.0F), 0);
    }

    height.addUpdateListener(new RelatedHeightUpdater(this));
    height.addListener(new RelatedAnimatorListener(this, expand, alpha));
    height.setInterpolator(expand ? PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F) : PathInterpolatorCompat.create(0.26F, 0.0F, 0.6F, 0.2F));
    height.setDuration(expand ? 260L : 200L);
    this.heightAnimator = height;
    // Both buttons stay unclickable until RelatedAnimatorListener.onAnimationEnd restores them.
    this.showRelatedButton.setClickable(false);
    this.followButton.setClickable(false);
    // A running set is cancelled so two height animations never overlap.
    if (this.animatorSet != null) {
      this.animatorSet.cancel();
      this.animatorSet = null;
    }

    this.animatorSet = new AnimatorSet();
    // The set plays the height animation with the button pulse from alphaAnimator. The set is not
    // started in this method; a LoadingStarter for this card is posted to the main handler.
    this.animatorSet.playTogether(this.heightAnimator, this.alphaAnimator);
    BaseApplication.getMainHandler().post(new LoadingStarter(this));
  }

  private void notifyCollapsed() {
    if (this.callback != null) {
      this.callback.onRelatedCollapsed();
    }

  }

  /**
   * followBgEnabled is recorded only when pgcInfoLayout exists; expandRelated reads it on
   * collapse.
   */
  public void setFollowBackground(boolean enable) {
    if (this.pgcInfoLayout != null) {
      if (enable) {
        this.pgcInfoLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.detail_follow_bg));
        this.followBgEnabled = true;
      } else {
        this.pgcInfoLayout.setBackgroundColor(this.context.getResources().getColor(R.color.material_grey1));
        this.followBgEnabled = false;
      }
    }

  }

  public void refreshRelatedList() {
    if (this.relatedAdapter != null) {
      this.relatedAdapter.notifyDataSetChanged();
    }

  }

  /**
   * onRelatedToggled receives the target expanded state.
   */
  public interface RelatedCallback {
    void onRelatedToggled(boolean expanded);

    void onRelatedCollapsed();
  }
}
