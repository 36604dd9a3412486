/*
 * Bottom-sheet dialog with four share buttons and an invite code. show and showWithStyle open it
 * only while its activity is alive and the dialog is not already showing. onShow then slides the
 * card up from below, and dismiss slides it back down. A button click dismisses first, then shares
 * the content given through setContent, reports the share and notifies the optional
 * ShareDialogListener. The WITH_INTRODUCE style also shows the rules block and logs an event.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements DialogInterface.OnShowListener,
    View.OnClickListener {

  public ShareDialog(Activity activity) {
    this(activity, R.style.FantasyShareDialog);
  }

  private Activity activity;

  public ShareDialog(Activity activity, int theme) {
    super(activity, theme);
    this.activity = activity;
  }

  /**
   * A null activity counts as dead: showing is blocked and dismiss closes without animation.
   */
  private boolean isActivityAlive() {
    return activity != null && !activity.isFinishing();
  }

  private View momentButton;
  private View wechatButton;
  private View qqButton;
  private View qzoneButton;
  private View cardView;
  private View ruleContainer;

  private TextView inviteCodeView;
  private TextView inviteCodeText;

  private ShareDialogListener listener;

  private FantasyShareContent content;

  public enum Style {
    ONLY_SHARE, WITH_INTRODUCE;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fantasy_dialog_share);
    Window window = getWindow();
    if (window != null) {
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
    setCanceledOnTouchOutside(true);
    momentButton = findViewById(R.id.moment);
    wechatButton = findViewById(R.id.wechat);
    qqButton = findViewById(R.id.qq);
    qzoneButton = findViewById(R.id.qzone);
    ruleContainer = findViewById(R.id.rule_container);
    cardView = findViewById(R.id.card);
    inviteCodeView = (TextView) findViewById(R.id.invite_code);
    inviteCodeText = (TextView) findViewById(R.id.invite_code_text);

    momentButton.setOnClickListener(this);
    wechatButton.setOnClickListener(this);
    qqButton.setOnClickListener(this);
    qzoneButton.setOnClickListener(this);
    findViewById(R.id.close_button).setOnClickListener(this);
    // showWithStyle overwrites this text after every show, the first included, because onCreate
    // runs inside super.show().
    inviteCodeView.setText(FantasyStateManager.getInstance().getMarkValue());

    setOnShowListener(this);

    new FantasyApi().invite(null);
  }

  public ShareDialog setContent(FantasyShareContent content) {
    this.content = content;
    return this;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // Dismisses before acting, so the sheet starts closing even when the share is skipped for a
    // null content or provider.
    dismiss();
    if (id == R.id.moment) {
      // A share counts only when content is set, the SDK has a provider and the helper returns
      // true; only then do reportShare and the matching listener method run.
      if (content != null && FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToMoment(content, null)) {
          // ScreenshotShareDialog reports the same codes for its matching buttons.
          FantasyShareContent.reportShare(8);
          if (listener != null) {
            listener.onMoment();
          }
        }
      }
    } else if (id == R.id.wechat) {
      if (content != null && FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToWechat(content, null)) {
          FantasyShareContent.reportShare(16);
          if (listener != null) {
            listener.onWechat();
          }
        }
      }
    } else if (id == R.id.qq) {
      if (content != null && FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToQq(content, null)) {
          FantasyShareContent.reportShare(32);
          if (listener != null) {
            listener.onQq();
          }
        }
      }
    } else if (id == R.id.qzone) {
      if (content != null && FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToQzone(content, null)) {
          FantasyShareContent.reportShare(64);
          if (listener != null) {
            listener.onQzone();
          }
        }
      }
    }
  }

  @Override public void show() {
    showWithStyle(Style.ONLY_SHARE);
  }

  /**
   * Does nothing when the dialog is already showing or the activity is finishing, so a second call
   * cannot change the style of the visible dialog.
   */
  public void showWithStyle(Style style) {
    if (isActivityAlive() && !isShowing()) {
      super.show();
      if (style == Style.WITH_INTRODUCE) {
        UIUtils.setViewVisibility(ruleContainer, View.VISIBLE);
        reportReviveCard();
      } else {
        UIUtils.setViewVisibility(ruleContainer, View.GONE);
      }

      // The invite code appears only when a mark value exists and either no provider is set or the
      // provider enables invite codes. Otherwise the view gets the share-to-friend string and the
      // caption is hidden, so an empty mark value always takes the else branch.
      if (!TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue()) && (
          FantasySdk.getProvider() == null || FantasySdk.getProvider().isInviteCodeEnabled())) {
        inviteCodeView.setText(FantasyStateManager.getInstance().getMarkValue());
        inviteCodeText.setVisibility(View.VISIBLE);
      } else {
        inviteCodeView.setText(getContext().getResources().getString(R.string.fantasy_share_to_friend));
        inviteCodeText.setVisibility(View.GONE);
      }
    }
  }

  //report
  private void reportReviveCard() {
    JSONObject data = new JSONObject();
    try {
      data.put("oppo", MillionPoundLog.getOppoStatus());
      EventLogger.logEventWithData("click_revive_card", data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setListener(ShareDialogListener listener) {
    this.listener = listener;
  }

  @Override public void dismiss() {
    // Animates only while the activity is alive and dismissing is false; once the activity is
    // gone the dialog is dismissed at once.
    if (isActivityAlive() && !dismissing) {
      // Slides the card from 0 to its height plus 30dp over 200 ms, the same offset that onShow
      // starts from.
      ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationY", 0,
          cardView.getHeight() + UIUtils.dip2Px(getContext(), 30));
      animator.addListener(new ShareDialogAnimatorListener(this));
      animator.setDuration(200).start();
    } else if (!isActivityAlive()) {
      dismissWithoutAnimation();
    }
  }

  boolean dismissing;

  /**
   * Calls Dialog.dismiss directly, skipping the animated override; it is package-private so
   * classes in this package can finish the close.
   */
  void dismissWithoutAnimation() {
    super.dismiss();
  }

  @Override public void onShow(DialogInterface dialog) {
    if (isActivityAlive()) {
      // Starts the card offset by its height plus 30dp and moves it to 0 over 200 ms, the reverse
      // of dismiss.
      cardView.setTranslationY(cardView.getHeight() + UIUtils.dip2Px(getContext(), 30));
      cardView.animate().translationY(0).setDuration(200).start();
    }
  }

  public interface ShareDialogListener {

    void onMoment();

    void onWechat();

    void onQq();

    void onQzone();
  }
}
