/*
 * Shows a full-screen dimmed panel with a relive task card that show() drops in from above the
 * screen. A direct share button or a ShareDialog callback sets shareRewarded. requestReward() then
 * asks the server for one life, at most once per view. hide() shrinks the card and fades the
 * panel, and ReliveTaskHideListener sets it GONE at the end. ReliveShareLifeCallback closes the
 * request by hiding the panel and, on success, notifying reliveListener.
 */
package com.alvabex.feature.fantasy.feature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

public class ReliveTaskView extends FrameLayout implements View.OnClickListener, ShareDialog.ShareDialogListener {


  private View taskCard;
  private View closeView;
  private TextView activeButton;
  private TextView titleView;
  private TextView contentView;
  private View shareContainer;
  /**
   * True from show() until hide(); hide() checks it so its exit animation runs only once per
   * showing.
   */
  private boolean shown;
  /**
   * Used as the upward offset that starts the card off screen.
   */
  private int screenHeight;
  private ShareDialog shareDialog;

  /**
   * Set when the life request is sent and never cleared in this class, so each view sends at most
   * one request.
   */
  private boolean rewardRequested = false;
  /**
   * Set by any successful direct share or ShareDialog callback; requestReward sends nothing while
   * it is false.
   */
  private boolean shareRewarded = false;
  /**
   * Package-private so ReliveShareLifeCallback can notify it.
   */
  ReliveCallback reliveListener;

  public ReliveTaskView(Context context) {
    super(context);
    initViews(context);
  }

  public ReliveTaskView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public ReliveTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  public ReliveTaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }

  /**
   * Called by every constructor. Inflating with this view as parent but attachToRoot false gives
   * the card FrameLayout layout params before addView attaches it.
   */
  private void initViews(Context context) {
    screenHeight = UIUtils.getScreenHeight(context);
    // ARGB black at alpha 0x88 dims the content behind the panel.
    setBackgroundColor(Color.parseColor("#88000000"));
    taskCard = LayoutInflater.from(context).inflate(R.layout.fantasy_view_relive_task, this, false);
    addView(taskCard);
    closeView = taskCard.findViewById(R.id.close);
    activeButton = (TextView) taskCard.findViewById(R.id.active_btn);
    titleView = (TextView) taskCard.findViewById(R.id.title);
    contentView = (TextView) taskCard.findViewById(R.id.content);
    // Looked up from this view, which searches the already added card.
    shareContainer = findViewById(R.id.share_container);

    findViewById(R.id.moment).setOnClickListener(this);
    findViewById(R.id.wechat).setOnClickListener(this);
    findViewById(R.id.qq).setOnClickListener(this);
    findViewById(R.id.qzone).setOnClickListener(this);

    activeButton.setOnClickListener(this);
    closeView.setOnClickListener(this);
    // The panel itself is clickable, so taps on the dim background reach onClick's last branch and
    // hide the panel.
    setOnClickListener(this);

  }

  /**
   * Resets the panel alpha and card scale, because a previous hide() leaves them at 0 and 0.5.
   */
  public void show() {
    shown = true;
    setVisibility(VISIBLE);
    setAlpha(1f);
    UIUtils.setViewVisibility(contentView, VISIBLE);
    UIUtils.setViewVisibility(activeButton, VISIBLE);
    UIUtils.setViewVisibility(shareContainer, VISIBLE);
    titleView.setText(getResources().getString(R.string.fantasy_relive_task_title));

    FantasyStateManager.getInstance().markTime();
    taskCard.setAlpha(1f);
    taskCard.setScaleX(1f);
    taskCard.setScaleY(1f);
    // Starting at minus the screen height puts the card above the top; the 400 ms elastic
    // animation drops it to rest. setListener(null) clears the listener an earlier hide() left on
    // the card's animator, which would otherwise set the panel GONE at the end of this show.
    taskCard.setTranslationY(-screenHeight);
    taskCard.animate().translationY(0).setInterpolator(
        new ElasticOutInterpolator(1.4f))
        .setDuration(400)
        .setListener(null)
        .start();
  }

  /**
   * Both animations last 400 ms, but only the card's carries ReliveTaskHideListener, which sets
   * the panel GONE.
   */
  public void hide() {
    if (shown) {
      shown = false;
      taskCard.animate().scaleX(0.5f).scaleY(0.5f).setInterpolator(
          new ElasticOutInterpolator(1.4f))
          .setDuration(400)
          .setListener(new ReliveTaskHideListener(this))
          .start();
      animate().alpha(0).setInterpolator(
          new ElasticOutInterpolator(1.4f))
          .setDuration(400)
          .start();
    }
  }

  public void setReliveListener(ReliveCallback callback) {
    this.reliveListener = callback;
  }

  /**
   * Routes by view id. Each direct share target builds relive-task content. Only when a provider
   * exists and the share helper returns true does it report its own event code (8, 16, 32 or 64)
   * and mark shareRewarded.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.moment) {
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToMoment(FantasyShareContent.create(FantasyShareContent.ShareStyle.SHARE_RELIVE_TASK), null)) {
          FantasyShareContent.reportShareEvent(8, true);
          shareRewarded = true;
        }
      }
    } else if (id == R.id.wechat) {
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToWechat(FantasyShareContent.create(FantasyShareContent.ShareStyle.SHARE_RELIVE_TASK), null)) {
          FantasyShareContent.reportShareEvent(16, true);
          shareRewarded = true;
        }
      }
    } else if (id == R.id.qq) {
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToQq(FantasyShareContent.create(FantasyShareContent.ShareStyle.SHARE_RELIVE_TASK), null)) {
          FantasyShareContent.reportShareEvent(32, true);
          shareRewarded = true;
        }
      }
    } else if (id == R.id.qzone) {
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToQzone(FantasyShareContent.create(FantasyShareContent.ShareStyle.SHARE_RELIVE_TASK), null)) {
          FantasyShareContent.reportShareEvent(64, true);
          shareRewarded = true;
        }
      }
    } else if (id == R.id.active_btn) {
      // Created on first press and only from an Activity context; registering this view as
      // listener lets dialog shares also mark shareRewarded.
      if (shareDialog == null && getContext() instanceof Activity) {
        shareDialog = new ShareDialog((Activity) getContext());
        shareDialog.setListener(this);
      }
      if (shareDialog != null) {
        FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.SHARE_RELIVE_TASK);
        // The share text is the active button's current label.
        content.setShareText(activeButton.getText().toString());
        shareDialog.setContent(content);
        shareDialog.show();
      }
    } else {
      // Reached by the close view, the dim background, and any other unmatched id.
      hide();
    }
  }

  /**
   * Sends only while the panel is visible, a share is marked and no request was sent yet. For
   * example, visible with shareRewarded true and rewardRequested false sends one request; a second
   * call returns early.
   */
  public void requestReward() {
    if (UIUtils.isViewVisible(this)) {
      if (!rewardRequested && shareRewarded) {
        rewardRequested = true;
        new FantasyApi().shareAddLife(new ReliveShareLifeCallback(this));
      }
    }
  }

  /**
   * ShareDialog callbacks; each marks the share done, as the direct buttons do.
   */
  @Override public void onMoment() {
    shareRewarded = true;
  }

  @Override public void onWechat() {
    shareRewarded = true;
  }

  @Override public void onQq() {
    shareRewarded = true;
  }

  @Override public void onQzone() {
    shareRewarded = true;
  }

  /**
   * Called only from ReliveShareLifeCallback, after a response with errorNo 0 has granted the
   * life.
   */
  public interface ReliveCallback {
    void onReliveComplete();
  }
}
