/*
 * Shows the pre-game countdown screen: a looping video, a timer, the bonus pool, a login or
 * invite-code area, four share buttons and a life tip that appears once. initView wires the
 * clicks, reads settings and FantasyStateManager data, and starts a 30-second logo animation loop
 * on the handler. startCountDown then starts the video and the timer. stopCountDown cancels the
 * timer, saves the video position, releases the player and drops every pending message. All
 * delayed work (showing and hiding the tip, redrawing the invite area, the logo loop) goes through
 * handler and ends in handleMsg. Invite dialog results and the hint view hiding all lead to
 * refreshInviteState, which redraws the login and invite-code area.
 */
package com.alvabex.feature.fantasy.feature;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.model.ActivityConfig;
import com.alvabex.feature.fantasy.model.LivePlayerController;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click listener for its own buttons, the handler callback, the hint-view listener and
 * the invite-dialog callback, so all of these events land on methods of this one view.
 */
public class CountDownView extends FrameLayout implements View.OnClickListener,
                                                          com.bytedance.common.utility.collection.WeakHandler.MessageCallback,
                                                          HintView.StatusListener,
                                                          InviteInputDialog.InviteCallback {
  /**
   * Message ids handled in handleMsg: the first two show and hide the life tip, the third redraws
   * the invite area.
   */
  private static final int MSG_ELIMINATE_TIP = 1024;
  private static final int MSG_ELIMINATE_HIDE = 1025;
  private static final int MSG_REFRESH_STATE = 1206;

  HintView hintView;
  TextView timeView;
  TextView rightNowView;
  View lifeTipsView;
  private TextureView videoView;
  com.bytedance.common.utility.collection.WeakHandler handler;
  private TextView loginView;
  private LottieAnimationView logoAnimation;
  private TextView inviteCodeView;
  private TextView shareContentView;
  private ShareDialog shareDialog;
  private InviteInputDialog tipDialog;
  private LiveOverlayView liveOverlayView;
  /**
   * Filled once in initView from settings, falling back to a resource array; it stays empty if
   * both sources are empty.
   */
  private final List<String> countingTips = new ArrayList<>();
  /**
   * Negative pixel offset, 10dp upward, that the life tip slides down from when shown and back up
   * to when hidden.
   */
  private int tipOffset;

  private CountDownTimer countDownTimer;
  private TextView bonusNumView;
  private TextView bonusUnitView;
  /**
   * Repeating message that replays the logo animation; only scheduleTipsRefresh posts it.
   */
  private static final int MSG_REFRESH_TIPS = 1029;
  private LivePlayerController videoPlayer;

  public CountDownView(Context context) {
    super(context);
    this.initView(context);
  }

  public CountDownView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    this.initView(context);
  }

  public CountDownView(Context context,
      AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView(context);
  }

  /**
   * Shared by all three constructors. The layout is inflated into this view first, so every
   * findViewById below depends on it containing these ids.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.fantasy_view_count_down, this);
    this.findViewById(R.id.moment).setOnClickListener(this);
    this.findViewById(R.id.wechat).setOnClickListener(this);
    this.findViewById(R.id.qq).setOnClickListener(this);
    this.findViewById(R.id.qzone).setOnClickListener(this);
    this.handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    // dip2Px converts 10dp to pixels for this display; the minus sign makes the tip start above
    // its resting place.
    tipOffset = -(int) com.bytedance.common.utility.UIUtils.dip2Px(context, 10.0f);
    this.timeView = (TextView) this.findViewById(R.id.time);
    this.rightNowView = (TextView) this.findViewById(R.id.right_now);
    this.videoView = (TextureView) this.findViewById(R.id.countdown_video_view);
    this.lifeTipsView = this.findViewById(R.id.life_tips);
    this.timeView.setTypeface(FontLoader.getDinTypeface());
    this.loginView = (TextView) this.findViewById(R.id.login);
    this.inviteCodeView = (TextView) this.findViewById(R.id.invite_code);
    this.hintView = (HintView) this.findViewById(R.id.hide_view);
    this.bonusNumView = (TextView) this.findViewById(R.id.bonus_num);
    this.bonusUnitView = (TextView) findViewById(R.id.bonus_unit);
    this.bonusNumView.setTypeface(FontLoader.getDinTypeface());
    this.shareContentView = (TextView) findViewById(R.id.share_content);
    this.loginView.setOnClickListener(this);
    this.hintView.setStatusListener(this);
    this.logoAnimation = (LottieAnimationView) findViewById(R.id.logo);
    // Tips from settings take priority; the resource array is used only when the settings set is
    // null or empty.
    Set<String> tips = FantasySettings.getInstance().instructionText.getValue();
    if (tips != null && !tips.isEmpty()) {
      countingTips.addAll(tips);
    } else {
      String[] defaultTips = context.getResources().getStringArray(R.array.fantasy_default_counting_tips);
      if (defaultTips.length > 0) {
        countingTips.addAll(Arrays.asList(defaultTips));
      }
    }

    videoPlayer = new LivePlayerController();
    lifeTipsView.setOnClickListener(new CountDownClickListener(this));

    // The tip is scheduled only while lifeTipShown is unset; handleMsg sets the flag as the tip
    // appears, so later views skip it.
    if (!FantasySettings.getInstance().lifeTipShown.isValue()) {
      handler.sendEmptyMessageDelayed(MSG_ELIMINATE_TIP, 1000);
    }
    ActivityConfig activity = FantasyStateManager.getInstance().getFirstInvite();
    if (activity != null) {
      // The prize is divided by 100 with integer division, which drops any remainder before a unit
      // is chosen.
      long detail = activity.prize;
      detail = detail / 100;
      DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0

      // 超过亿元显示x.x亿，超过万元显示x万，其余显示x元，取整
      if (detail >= 100000000L) {
        // Example: prize 12345678900 gives detail 123456789, which is at least 100000000, so
        // 1.23456789 formats with pattern 0.0 to 1.2 and the unit 亿.
        bonusNumView.setText(df.format(detail / 100000000.0) + "");
        bonusUnitView.setText("亿");
      } else if (detail >= 10000L) {
        // Integer division truncates: detail 2567890 shows 256 with 万.
        bonusNumView.setText(detail / 10000L + "");
        bonusUnitView.setText("万");
      } else if (detail > 0L) {
        bonusNumView.setText(detail + "");
        bonusUnitView.setText("元");
      } else {
        // 奖金为0
        bonusNumView.setText("-");
        bonusUnitView.setText("");
        bonusUnitView.setText(getContext().getResources().getString(R.string.fantasy_bonus));
      }
    } else {
      // With no first-invite activity the view shows the same dash and bonus label as a zero
      // prize.
      bonusUnitView.setText(getContext().getResources().getString(R.string.fantasy_bonus));
      bonusNumView.setText("-");
    }

    // Both run last, so the invite area matches the login state and the logo loop starts as soon
    // as the view exists.
    refreshInviteState();
    scheduleTipsRefresh();
  }

  /**
   * Called from setup, the invite callbacks and MSG_REFRESH_STATE. The logged-in layout needs a
   * non-null provider; with no provider the logged-out layout is used.
   */
  public void refreshInviteState() {
    if (FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn()) {
      loginView.setVisibility(GONE);
      inviteCodeView.setVisibility(VISIBLE);
      String value = FantasyStateManager.getInstance().getMarkValue();
      // An empty mark leaves whatever text the invite-code view already had.
      if (!TextUtils.isEmpty(value)) {
        inviteCodeView.setText(value.toUpperCase());
      }
      shareContentView.setText(R.string.fantasy_invitation_code_instruction);
    } else {
      loginView.setVisibility(VISIBLE);
      inviteCodeView.setVisibility(GONE);
      shareContentView.setText(R.string.fantasy_share_to_get_invite_code);
    }

    // The overlay is known only after setLiveOverView, so calls made before that skip it.
    if (this.liveOverlayView != null) {
      this.liveOverlayView.updateShareButtons();
    }
  }

  public void setLiveOverView(LiveOverlayView liveOverView) {
    this.liveOverlayView = liveOverView;
  }

  /**
   * leftTime is in seconds and becomes milliseconds for the timer, which ticks every 500 ms. The
   * video starts from the settings URL at the same moment.
   */
  public void startCountDown(long leftTime) {
    this.videoPlayer.startWithUrl(this.videoView, FantasySettings.getInstance().countdownVideoUrl.getValue());

    this.countDownTimer = new CountDownViewTimer(this, 1000L * leftTime, 500L);
    this.countDownTimer.start();
  }

  /**
   * Also works when no timer was started, because the null check skips the cancel. The position is
   * saved before release, while the player is still open. Clearing every handler message stops the
   * logo loop and any pending tip show or hide.
   */
  public void stopCountDown() {
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
    FantasySettings.getInstance().countdownLastPlayPosition.setValue(this.getCurrentPosition());

    this.videoPlayer.release();
    handler.removeCallbacksAndMessages((Object)null);
  }

  /**
   * Runs every message posted to handler by this view.
   */
  @Override
  public void handleMsg(Message msg) {
    switch (msg.what) {
      case MSG_ELIMINATE_TIP: {
        // show life tips
        FantasySettings.getInstance().lifeTipShown.setFlag(true);
        lifeTipsView.setVisibility(View.VISIBLE);
        lifeTipsView.setTranslationY((float) tipOffset);
        lifeTipsView.setAlpha(0.0f);
        // Fades in from alpha 0 and slides 10dp down to its resting place over 450 ms.
        lifeTipsView.animate()
            .translationY(0)
            .alpha(1.0f)
            .setDuration(450)
            .setInterpolator(new ElasticOutInterpolator(1.4f))
            .setListener(new CountDownShowListener(this))
            .start();
        // The hide is queued 10 seconds after the show starts.
        handler.sendEmptyMessageDelayed(MSG_ELIMINATE_HIDE, 10 * 1000);
        break;
      }
      case MSG_ELIMINATE_HIDE: {
        // hide
        lifeTipsView.setTranslationY(0f);
        lifeTipsView.setAlpha(1.0f);
        lifeTipsView.animate()
            .alpha(0.0f)
            .translationY((float) tipOffset)
            .setDuration(450)
            .setInterpolator(new ElasticOutInterpolator(1.4f))
            .setListener(new CountDownHideListener(this))
            .start();
        break;
      }
      case MSG_REFRESH_STATE: {
        refreshInviteState();
        break;
      }
      case MSG_REFRESH_TIPS: {
        // change logo
        logoAnimation.playAnimation();
        scheduleTipsRefresh();
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.login) {
      // Login click
      FantasyProvider provider = FantasySdk.getProvider();
      if (provider != null) {
        // Logging fields for the provider's login screen; the invite action object is passed as
        // the login callback.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", false);
        bundle.putString("section", "login_button");
        bundle.putString("page", "count_down_page");
        bundle.putString("oppo", MillionPoundLog.getOppoStatus());
        bundle.putString("enter_from", MillionPoundLog.getEnterFrom());
        provider.showLogin(getContext(), bundle, new CountDownInviteAction(this));
      }
    } else {
      // Share content is built for every click other than login, including ids not matched below,
      // in which case nothing is shared.
      FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle
          .LIVE_ROOM_SHARE);
      boolean isDone = false;
      if (id == R.id.moment) {
        // share to friends
        if (FantasySdk.getProvider() != null) {
          // The share event is reported only when the helper returns true; each target passes its
          // own numeric code.
          isDone = ShareHelper2.shareToMoment(content, null);
          if (isDone) {
            FantasyShareContent.reportShareEvent(8, true);
          }
        }
      } else if (id == R.id.wechat) {
        // share to friends
        if (FantasySdk.getProvider() != null) {
          isDone = ShareHelper2.shareToWechat(content, null);
          if (isDone) {
            FantasyShareContent.reportShareEvent(16, true);
          }
        }
      } else if (id == R.id.qq) {
        if (FantasySdk.getProvider() != null) {
          isDone = ShareHelper2.shareToQq(content, null);
          if (isDone) {
            FantasyShareContent.reportShareEvent(32, true);
          }
        }
      } else if (id == R.id.qzone) {
        if (FantasySdk.getProvider() != null) {
          isDone = ShareHelper2.shareToQzone(content, null);
          if (isDone) {
            FantasyShareContent.reportShareEvent(64, true);
          }
        }
      }
    }
  }

  /**
   * Package-private. The dialog is created once and reused; with a context that is not an Activity
   * nothing is shown.
   */
  void showShareDialog(ShareDialog.Style style) {
    if (getContext() instanceof Activity) {
      if (shareDialog == null) {
        shareDialog = new ShareDialog((Activity) getContext());
      }
      FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle
          .LIVE_ROOM_SHARE);
      content.setShareText(getResources().getString(R.string.fantasy_get_invite));
      shareDialog.setContent(content).showWithStyle(style);
    }
  }

  public void resetHint() {
    if (hintView != null) {
      hintView.showHint();
    }
  }

  @Override
  public void onShown() {

  }

  /**
   * The refresh is posted rather than run directly, so it happens on the handler's next pass after
   * the hint view reports it is hidden.
   */
  @Override
  public void onHidden() {
    handler.sendEmptyMessage(MSG_REFRESH_STATE);
  }

  /**
   * Clears the stored mark and grants the owner one extra life before redrawing, so the invite
   * area reflects the used code.
   */
  @Override
  public void onInviteSuccess() {
    FantasyStateManager.getInstance().clearMark();
    if (FantasyStateManager.getInstance().getOwner() != null) {
      FantasyStateManager.getInstance().getOwner().lifes += 1;
      FantasyStateManager.getInstance().getOwner().canUseLifes = true;
    }
    if (this.liveOverlayView != null) {
      this.liveOverlayView.updateShareButtons();
    }
    refreshInviteState();
    MillionPoundLog.reportInviteCodeDone("count_down_page");
  }

  @Override
  public void onInviteError() {
    refreshInviteState();
  }

  /**
   * Clears the mark as success does, but grants no life.
   */
  @Override
  public void onInviteAlreadyUsed() {
    FantasyStateManager.getInstance().clearMark();
    refreshInviteState();
  }

  /**
   * The dialog is created once and kept; the write event is logged each time it is shown.
   */
  public void showTipDialog() {
    if (tipDialog == null && getContext() instanceof Activity) {
      tipDialog = new InviteInputDialog((Activity) getContext());
      tipDialog.setCallback(this);
    }
    if (tipDialog != null) {
      tipDialog.show();
      MillionPoundLog.reportInviteCodeWrite("count_down_page");
    }
  }

  /**
   * Returns 0 when no player exists; stopCountDown stores this value.
   */
  public long getCurrentPosition() {
    if (videoPlayer != null) {
      return videoPlayer.getCurrentPosition();
    }
    return 0;
  }

  /**
   * Removing the pending message first keeps only one refresh queued, so repeated calls do not
   * stack extra loops.
   */
  private void scheduleTipsRefresh() {
    handler.removeMessages(MSG_REFRESH_TIPS);
    handler.sendEmptyMessageDelayed(MSG_REFRESH_TIPS, 30000);
  }
}
