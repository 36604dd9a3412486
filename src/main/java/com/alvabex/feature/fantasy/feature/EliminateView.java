/*
 * Shows the card that appears when the player is out: either a normal card with the failed
 * question and the player's chosen answer, or a card with how many players they beat. setContent
 * picks the layout by mode, wires the clicks, binds data from FantasyStateManager, slides the card
 * up and captures the displayed question that sharing uses later. onClick builds share content
 * from the mode and that question, then opens the share dialog, shares straight to one target, or
 * hides the card. hideWithAnimation runs only while shown is true, so repeated taps start a single
 * slide-out.
 */
package com.alvabex.feature.fantasy.feature;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.feature.fantasy.feature.question.QuestionItemHolder;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.zenretor.android.R;

import java.util.Locale;

public class EliminateView extends FrameLayout implements View.OnClickListener {
  private View contentView;
  private TextView shareButton;
  private TextView continueWatchButton;
  private View shareContainer;
  private Context context;
  /**
   * True from showWithAnimation until the hide animation starts; it stops a second hide.
   */
  private boolean shown;
  /**
   * 1024 picks the normal card and 1025 the beat card; onClick reads it to choose the share
   * content.
   */
  private int mode;
  private long beatCount;
  /**
   * Displayed question captured in setContent; while it is null no share content can be built.
   */
  private Question resultInfo;
  private ShareDialog shareDialog;

  public EliminateView(Context context) {
    super(context);
    this.context = context;
  }

  public EliminateView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public EliminateView(Context context,
      AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  /**
   * Callers pass 1024 or 1025; only these inflate a layout and set contentView, which
   * showWithAnimation animates. removeAllViews drops any earlier card first.
   */
  public void setContent(int mode, long beatCount) {
    this.mode = mode;
    this.beatCount = beatCount;
    removeAllViews();

    switch (mode) {
      case 1024: {
        inflateLayout(R.layout.fantasy_view_eliminate_normal);
        bindNormalContent();
        break;
      }
      case 1025: {
        inflateLayout(R.layout.fantasy_view_eliminate_beat);
        bindBeatContent(beatCount);
        break;
      }
    }
    showWithAnimation();
    // Read after binding; onClick builds share content from this value.
    resultInfo = FantasyStateManager.getInstance().getDisplayState();
  }

  private void inflateLayout(int layout) {
    // Inflating with attachToRoot false and then calling addView leaves the card as this view's
    // only child, since removeAllViews ran first.
    contentView = LayoutInflater.from(context).inflate(layout, this, false);
    addView(contentView);
    // The tinted backdrop fills the whole view behind the card.
    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fantasy_black_50));
    // Both layouts must contain all of these ids; a missing one gives a null view and the
    // setOnClickListener calls below fail.
    View closeButton = this.findViewById(R.id.close);
    View continueWatchView = this.findViewById(R.id.continue_watch);

    shareButton = (TextView)this.findViewById(R.id.share);
    shareContainer = this.findViewById(R.id.share_container);
    continueWatchButton = (TextView)this.findViewById(R.id.continue_watch);

    shareButton.setOnClickListener(this);
    // The backdrop itself is clickable and falls to onClick's last branch, which hides the card;
    // making contentView clickable keeps taps on the card from reaching the backdrop.
    this.setOnClickListener(this);
    contentView.setClickable(true);

    closeButton.setOnClickListener(this);
    continueWatchView.setOnClickListener(this);

    findViewById(R.id.moment).setOnClickListener(this);
    findViewById(R.id.wechat).setOnClickListener(this);
    findViewById(R.id.qq).setOnClickListener(this);
    findViewById(R.id.qzone).setOnClickListener(this);

    continueWatchButton.setOnClickListener(this);

    // cardShareEnabled decides which of the continue button and the share container gets GONE and
    // which gets VISIBLE. The two always get opposite values.
    if (FantasySettings.getInstance().cardShareEnabled.isValue()) {
      com.bytedance.common.utility.UIUtils.setViewVisibility(continueWatchButton, View.GONE);
      com.bytedance.common.utility.UIUtils.setViewVisibility(shareContainer, View.VISIBLE);
    } else {
      com.bytedance.common.utility.UIUtils.setViewVisibility(continueWatchButton, View.VISIBLE);
      com.bytedance.common.utility.UIUtils.setViewVisibility(shareContainer, View.GONE);
    }
  }

  /**
   * Binds the normal card: the avatar only when logged in, then the question and the user's answer
   * only when both question and answer data exist.
   */
  private void bindNormalContent() {
    ImageWidget avatarView = (ImageWidget) this.findViewById(R.id.avatar);
    avatarView.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
    avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    avatarView.setRoundAsCircle(true);
    TextView normalTitleView = (TextView) this.findViewById(R.id.normal_title);
    TextView topInfoView = (TextView) this.findViewById(R.id.top_info);
    QuestionItemHolder answerHolder = new QuestionItemHolder(this.findViewById(R.id.answer));

    FantasyProvider provider = FantasySdk.getProvider();
    if (provider != null && provider.isLoggedIn()) {
      avatarView.setUrl(provider.getAvatarUrl());
    }

    Question question = FantasyStateManager.getInstance().getDisplayState();
    Answer owner = FantasyStateManager.getInstance().getRoom();
    Option userInfo = FantasyStateManager.getInstance().getUserInfo();
    if (question != null && owner != null) {
      // The question id fills the format slot of the failed-text resource.
      topInfoView.setText(String.format(Locale.CHINA, context.getString(
          R.string.fantasy_failed_text), question.questionId));
      normalTitleView.setText(question.text);
      if (userInfo != null) {
        // User selected
        for (int i = 0; i < owner.options.size(); i++) {
          Option option = owner.options.get(i);
          if (option.optionId == userInfo.optionId) {
            // answered option
            answerHolder.setState(1028);
            answerHolder.setTitle(option.text);
            answerHolder.setChooseCount(option.choosenUsers);
            answerHolder.animateProgress(option.percent);
          }
        }
      } else {
        // Not answered
        answerHolder.setState(1030);
        answerHolder.setTitle("未作答");
        answerHolder.setChooseCount(0);
        answerHolder.animateProgress(0.0f);
      }
    }
  }

  private void bindBeatContent(long beatCount) {
    TextView beatTitleView = (TextView) this.findViewById(R.id.beat_title);
    // Locale.CHINA fixes the number format; for example, beatCount 37 gives 你打败了 37 人.
    beatTitleView.setText(String.format(Locale.CHINA, "你打败了 %d 人", beatCount));
  }

  /**
   * Marks the card as shown before animating so a later hide can run, and plays the slide-up on
   * the card only, leaving the backdrop fixed.
   */
  private void showWithAnimation() {
    shown = true;
    setVisibility(View.VISIBLE);
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fantasy_card_slide_up_in);
    animation.setInterpolator(new DecelerateInterpolator());
    contentView.startAnimation(animation);
  }

  private void hideWithAnimation() {
    // Calls made while already hiding do nothing; EliminateHideListener receives the end of the
    // animation.
    if (shown) {
      shown = false;
      Animation animation = AnimationUtils.loadAnimation(context,
          R.anim.fantasy_card_slide_down_out);
      animation.setInterpolator(new DecelerateInterpolator());
      animation.setAnimationListener(new EliminateHideListener(this));
      contentView.startAnimation(animation);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Content depends only on mode and resultInfo, not on the clicked view, so it is built for
    // every click, including close.
    FantasyShareContent content = null;
    switch (mode) {
      case 1024 : {
        if (resultInfo != null) {
          // The normal card shares the wrong question by its id, with uuQuestionId as text.
          content = FantasyShareContent.createWrongQuestion((int) resultInfo.questionId, "" +
              resultInfo.uuQuestionId);
        }
        break;
      }
      case 1025 : {
        if (resultInfo != null) {
          // The beat card shares the question id together with the beat count.
          content = FantasyShareContent.createWinXWindow((int) resultInfo.questionId, beatCount);
        }
        break;
      }
    }

    if (v.getId() == R.id.share) {
      // do share
      if (shareDialog == null && getContext() instanceof Activity) {
        shareDialog = new ShareDialog((Activity) getContext());
      }
      if (shareDialog != null && content != null) {
        // The share text is copied from the share button's label.
        content.setShareText(shareButton.getText().toString());
        shareDialog.setContent(content);
        shareDialog.show();
      }
    } else if (v.getId() == R.id.continue_watch) {
      // Hides the card and logs the continue event; close and backdrop taps go to the final branch
      // and only hide.
      hideWithAnimation();
      reportContinue();
    } else if (id == R.id.moment) {
      // share to friends
      if (FantasySdk.getProvider() != null) {
        // Each target shares only with a provider and non-null content, and reports its own code
        // on success.
        if (content != null && ShareHelper2.shareToMoment(content, null)) {
          FantasyShareContent.reportShareEvent(8, true);
        }
      }
    } else if (id == R.id.wechat) {
      if (FantasySdk.getProvider() != null) {
        if (content != null && ShareHelper2.shareToWechat(content, null)) {
          FantasyShareContent.reportShareEvent(16, true);
        }
      }
    } else if (id == R.id.qq) {
      if (FantasySdk.getProvider() != null) {
        if (content != null && ShareHelper2.shareToQq(content, null)) {
          FantasyShareContent.reportShareEvent(32, true);
        }
      }
    } else if (id == R.id.qzone) {
      if (FantasySdk.getProvider() != null) {
        if (content != null && ShareHelper2.shareToQzone(content, null)) {
          FantasyShareContent.reportShareEvent(64, true);
        }
      }
    } else {
      hideWithAnimation();
    }
  }

  /**
   * Logs one named event with no parameters.
   */
  private void reportContinue() {
    EventLogger.logEvent("million_bound_continue");
  }
}
