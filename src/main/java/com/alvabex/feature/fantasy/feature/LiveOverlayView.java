/*
 * Overlays a live screen with a life counter, a live count, a comment list with a slide-up input
 * bar, share buttons and login entry points. Incoming comments pass through addComments into a
 * CommentBuffer, and a self-rescheduling handler message (1024) moves a batch into the list
 * adapter every 500 ms, then posts 1025 to scroll to the newest item. Submitting a comment needs a
 * logged-in provider; otherwise each login entry builds a Bundle of section, page and status tags
 * for showLogin. Visibility decisions read the FantasyStateManager singleton and FantasySettings,
 * and every provider and host call is null-checked first.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.comment.CommentAdapter;
import com.alvabex.feature.fantasy.feature.comment.CommentBuffer;
import com.alvabex.feature.fantasy.feature.comment.CommentWrapper;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.model.CommentItem2;
import com.alvabex.feature.fantasy.model.UserInfo2;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.alvabex.feature.fantasy.util.ToastUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveOverlayView extends FrameLayout implements View.OnClickListener, WeakHandler.IHandler, CommentWrapper.Callback {

	private View topToolLayout;
	/**
	 * The bottom input bar; it rests at translation 0 and is pushed commentLayoutHeight down to
	 * hide.
	 */
	View commentLayout;
	private InputMethodManager inputMethodManager;
	/**
	 * Shown behind both life Lottie animations and faded out by fadeGreyLayer.
	 */
	View liveGreyLayer;
	LottieAnimationView lifeLottie;
	LottieAnimationView lifeGetLottie;
	TextView loginButton;
	ImageView submitButton;
	CountDownView countDownView;

	private Context context;
	private ImageView lifeIcon;
	private TextView lifeCount;
	private TextView liveCount;
	private CommentWrapper commentView;
	private EditText editText;
	private TextView loginWithInviteView;
	private ShareDialog shareDialog;
	private ImageView momentButton;
	private ImageView wechatButton;

	/**
	 * Weak-referenced handler that runs the 1024 drain loop and the 1025 scroll request on this
	 * view.
	 */
	WeakHandler handler;
	/**
	 * Cap for setCommentListHeight, one quarter of the screen height, e.g. 1920 / 4 = 480 px.
	 */
	private int maxListHeight;
	int commentLayoutHeight;
	int listPaddingBottom;

	/**
	 * Constructed with 60; comments wait here between addComments and the drain loop so they enter
	 * the list at a steady pace.
	 */
	private CommentBuffer commentQueue;

	public LiveOverlayView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public LiveOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		handler = new WeakHandler(this);
		maxListHeight = UIUtils.getScreenHeight(context) / 4;
		commentLayoutHeight = context.getResources().getDimensionPixelOffset(R.dimen.fantasy_overlay_comment_layout_height);
		listPaddingBottom = this.context.getResources().getDimensionPixelOffset(R.dimen.fantasy_overlay_comment_list_padding_bottom);
		commentQueue = new CommentBuffer(60);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		LayoutInflater.from(context).inflate(R.layout.fantasy_view_live_overlay, this);
		topToolLayout = findViewById(R.id.top_tool_layout);
		View lifeLayout = findViewById(R.id.life_layout);
		lifeIcon = (ImageView) findViewById(R.id.life_icon);
		liveGreyLayer = findViewById(R.id.live_grey_layer);
		lifeLottie = (LottieAnimationView) findViewById(R.id.life_lottie);
		lifeGetLottie = (LottieAnimationView) findViewById(R.id.life_get_lottie_live);
		lifeCount = (TextView) findViewById(R.id.life_count);
		lifeCount.setTypeface(FontLoader.getDinTypeface());
		liveCount = (TextView) findViewById(R.id.live_count);
		liveCount.setTypeface(FontLoader.getDinTypeface());
		loginButton = (TextView) findViewById(R.id.login_btn);
		FantasyProvider fantasyProvider = FantasySdk.getProvider();
		// The plain login button appears only when a provider exists, the user is not logged in
		// and the state manager reports the active state.
		if (fantasyProvider != null && !fantasyProvider.isLoggedIn() && FantasyStateManager.getInstance().isActiveState()) {
			UIUtils.setViewVisibility(loginButton, VISIBLE);
		} else {
			UIUtils.setViewVisibility(loginButton, GONE);
		}
		loginButton.setOnClickListener(this);
		commentView = (CommentWrapper) findViewById(R.id.comment_view);
		commentView.setCallback(this);
		commentLayout = findViewById(R.id.comment_layout);
		editText = (EditText) findViewById(R.id.edit_text);
		loginWithInviteView = (TextView) findViewById(R.id.login_with_invite);
		momentButton = (ImageView) findViewById(R.id.moment);
		wechatButton = (ImageView) findViewById(R.id.wechat);

		loginWithInviteView.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.moment).setOnClickListener(this);
		lifeLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);

		submitButton = (ImageView) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		editText.setOnEditorActionListener(new OverlayEditorActionListener(this));
		editText.addTextChangedListener(new CommentTextWatcher(this));

		// Starts the drain loop half a second after construction; each run then schedules the
		// next.
		handler.sendEmptyMessageDelayed(1024, 500);

		String livingLoginButtonText = FantasySettings.getInstance().livingLoginButtonText.getValue();
		// An empty or missing settings value keeps the text from the layout.
		if (!StringUtils.isEmpty(livingLoginButtonText)) {
			loginButton.setText(livingLoginButtonText);
		}

		updateShareButtons();
	}

	public void updateShareButtons() {
		// Share buttons and the invite-login link are mutually exclusive: marked or active state
		// shows sharing, anything else shows the link.
		if (FantasyStateManager.getInstance().isMarked() || FantasyStateManager.getInstance().isActiveState()) {
			UIUtils.setViewVisibility(momentButton, VISIBLE);
			UIUtils.setViewVisibility(wechatButton, VISIBLE);
			UIUtils.setViewVisibility(loginWithInviteView, GONE);
		} else {
			UIUtils.setViewVisibility(momentButton, GONE);
			UIUtils.setViewVisibility(wechatButton, GONE);
			UIUtils.setViewVisibility(loginWithInviteView, VISIBLE);
		}
	}

	@Override
	public void onLoaded() {
		// The comment button belongs to CommentWrapper and may be null, so the click listener is
		// attached once the wrapper reports it loaded; clicks then reach the comment_btn branch.
		if (commentView.getCommentBtn() != null) {
			commentView.getCommentBtn().setOnClickListener(LiveOverlayView.this);
		}
	}

	public void setCountDownView(CountDownView countDownView) {
		this.countDownView = countDownView;
	}

	private void showCommentInput() {
		View button = commentView.getCommentBtn();
		RecyclerView recyclerView = commentView.getRecyclerView();
		// Both the button and the list are needed for the swap, so nothing happens until the
		// wrapper has them.
		if (button == null || recyclerView == null)
			return;
		Interpolator interpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1);
		button.setVisibility(GONE);
		commentLayout.setVisibility(VISIBLE);
		// Starts the bar one full bar height below its place and slides it up over 300 ms while
		// the soft keyboard is forced open for the text field.
		commentLayout.setTranslationY(commentLayoutHeight);
		commentLayout.animate().translationY(0).setInterpolator(interpolator).setDuration(300)
				.setListener(new LiveOverlaySlideInListener(this, recyclerView))
				.start();
		editText.requestFocus();
		inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	final void hideCommentInput() {
		View button = commentView.getCommentBtn();
		RecyclerView recyclerView = commentView.getRecyclerView();
		if (button == null || recyclerView == null)
			return;
		Interpolator interpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1);
		button.setVisibility(VISIBLE);
		button.setTranslationY(UIUtils.dip2Px(context, 40));
		// The 300 ms start delay lets the bar finish its 300 ms slide down before the button rises
		// from 40 dp below.
		button.animate().translationY(0).setInterpolator(interpolator).setDuration(300).setStartDelay(300)
				.setListener(new LiveOverlaySlideOutListener(this, button))
				.start();
		commentLayout.animate().translationY(commentLayoutHeight).setInterpolator(new LinearInterpolator()).setDuration(300)
				.setListener(new LiveOverlayHideListener(this))
				.start();
		// Clears the draft and restores the list's bottom padding to listPaddingBottom before the
		// keyboard is hidden.
		editText.setText("");
		setBottomPadding(recyclerView, listPaddingBottom);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	final void setBottomPadding(@Nullable View v, int bottomPadding) {
		if (v != null)
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomPadding);
	}

	public void updateLiveCount() {
		liveCount.setText(String.valueOf(FantasyStateManager.getInstance().getFantasyTime()));
	}

	public void updateLifeInfo() {
		UserInfo2 userInfo = FantasyStateManager.getInstance().getOwner();
		// Shows 0 lives when there is no owner.
		int life = userInfo == null ? 0 : userInfo.lifes;
		// Red icon only when the user level is 0, an owner exists and canUseLifes is set;
		// otherwise grey.
		boolean hasTicket = FantasyStateManager.getInstance().getUserLevel() == 0 && userInfo != null && userInfo.canUseLifes;
		lifeCount.setText(String.valueOf(life));
		lifeIcon.setBackgroundResource(hasTicket ? R.drawable.bg_fantasy_round_red : R.drawable.bg_fantasy_round_grey);
	}

	public void playLifeUseAnimation() {
		UIUtils.setViewVisibility(lifeLottie, VISIBLE);
		UIUtils.setViewVisibility(liveGreyLayer, VISIBLE);
		lifeLottie.addAnimatorListener(new LiveOverlayPanelHideListener(this));
		lifeLottie.playAnimation();
		updateLifeInfo();
		// Clears the state manager's show flag after starting the use animation.
		FantasyStateManager.getInstance().setShowLifeAnimation(false);
	}


	public void playLifeGetAnimation() {
		UIUtils.setViewVisibility(lifeGetLottie, VISIBLE);
		UIUtils.setViewVisibility(liveGreyLayer, VISIBLE);
		lifeGetLottie.addAnimatorListener(new LiveOverlayInfoHideListener(this));
		lifeGetLottie.playAnimation();
	}

	final void fadeGreyLayer() {
		// Always animates from 0.5 to 0 over 200 ms, whatever alpha the layer has when called.
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(liveGreyLayer, "alpha", 0.5f, 0.f);
		fadeOut.setDuration(200);
		fadeOut.addListener(new LiveOverlayFadeListener(this));
		fadeOut.start();
	}

	public void setCommentListHeight(int height) {
		// Negative or too-large heights both become the cap, e.g. with a 480 px cap, 600 and -1
		// each give 480.
		if (height < 0 || height > maxListHeight) {
			height = maxListHeight;
		}
		UIUtils.updateLayout(commentView, -3, height);
	}

	@Override
	public void handleMsg(Message msg) {
		// 1024 moves buffered comments into the list, 1025 scrolls to the newest one
		switch (msg.what) {
			case 1024:
				// The loop drains only while visible, but always reschedules itself so it resumes
				// when the view is shown again.
				if (getVisibility() == VISIBLE) {
					List<CommentItem2> commentItems = commentQueue.drain(2);
					CommentAdapter adapter = commentView.getListAdapter();
					if (adapter != null && adapter.addItems(commentItems)) {
						// The scroll is posted only when the adapter reports that it added items.
						handler.sendEmptyMessage(1025);
					}
				}
				// Removing pending 1024 messages before re-sending keeps a single loop alive even
				// if another 1024 was queued elsewhere.
				handler.removeMessages(1024);
				handler.sendEmptyMessageDelayed(1024, 500);
				break;
			case 1025:
				CommentAdapter adapter = commentView.getListAdapter();
				RecyclerView recyclerView = commentView.getRecyclerView();
				// Skips an empty list; otherwise targets the last index, count - 1.
				if (adapter != null && adapter.getItemCount() > 0 && recyclerView != null)
					recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
				break;
		}
	}

	public void addComments(List<CommentItem2> comments) {
		// Without a host, appId and uid are 0, and the appId > 0 check below then queues nothing.
		int appId = FantasySdk.getHost() == null ? 0 : FantasySdk.getHost().getAppId();
		long uid = FantasySdk.getHost() == null ? 0 : FantasySdk.getHost().getUserId();
		CommentAdapter adapter = commentView.getListAdapter();
		if (comments != null && !comments.isEmpty() && adapter != null && appId > 0) {
			// commentId is used as an ordering key: with a buffer at 120 and the adapter at 100,
			// only ids above 120 are queued, so overlapping batches add no duplicates.
			long latestTime = Math.max(commentQueue.getLastTime(), adapter.getLatestTime());
			for (CommentItem2 comment : comments) {
				// skips the user's own comments and ones already shown
				if ((comment.userInfo == null || comment.appId != appId || comment.userInfo.userId != uid)
						&& comment.commentId > latestTime)
					commentQueue.add(comment);
			}
		}
	}

	final void sendComment() {
		final FantasyProvider fantasyProvider = FantasySdk.getProvider();
		String nameStr = fantasyProvider == null ? null : fantasyProvider.getUserName();
		String avatar = fantasyProvider == null ? null : fantasyProvider.getAvatarUrl();
		// Needs a provider with a name and avatar; without them the comment is neither shown nor
		// posted.
		if (editText == null || editText.getText() == null || TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(avatar))
			return;
		final String content = editText.getText().toString();
		// Empty text shows a toast and sends nothing.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(context, "评论不能为空！");
			return;
		}
		List<CommentItem2> items = new ArrayList<>();
		// The local copy carries only the name and text and is added to the adapter before the
		// network post, so it appears at once.
		CommentItem2 comment = new CommentItem2(nameStr, content);
		items.add(comment);
		CommentAdapter adapter = commentView.getListAdapter();
		if (adapter != null && adapter.addItems(items)) {
			handler.sendEmptyMessage(1025);
		}
		FantasyLiveManager.getInstance().postComment(content, nameStr, avatar);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			if (FantasySdk.getProvider() != null && !FantasySdk.getProvider().isLoggedIn() && FantasySettings.getInstance().exitLivePage.isEnabled()) {
				// no action for this case
			}
			// Closing finishes the host only when the stored context is an Activity.
			if (context instanceof Activity)
				((Activity) context).finish();
		} else if (id == R.id.login_with_invite) {
			boolean hasLogin = FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn();
			if (!hasLogin) {
				FantasyProvider fantasyProvider = FantasySdk.getProvider();
				if (fantasyProvider != null) {
					Bundle data = new Bundle();
					data.putBoolean("isBack", false);
					data.putString("section", "invite_code");
					// Every login Bundle tags the page as count-down or live from the same state
					// check.
					data.putString("page", FantasyStateManager.getInstance().isStateZeroOrOne() ? "count_down_page" : "live_page");
					data.putString("oppo", MillionPoundLog.getOppoStatus());
					data.putString("enter_from", MillionPoundLog.getEnterFrom());
					fantasyProvider.showLogin(context, data, new OverlayHideCallbackListener(this));
				}
			} else {
				if (!FantasyStateManager.getInstance().isMarked()) {
					// countDownView must be set through setCountDownView before this branch runs.
					countDownView.showTipDialog();
				} else {
					updateShareButtons();
				}
			}
		} else if (id == R.id.moment) {
			if (FantasySdk.getProvider() != null && ShareHelper2.shareToMoment(FantasyShareContent.create(FantasyShareContent.ShareStyle.LIVE_ROOM_SHARE), null))
				FantasyShareContent.reportShareEvent(8, true);
		} else if (id == R.id.wechat) {
			if (FantasySdk.getProvider() != null && ShareHelper2.shareToWechat(FantasyShareContent.create(FantasyShareContent.ShareStyle.LIVE_ROOM_SHARE), null))
				FantasyShareContent.reportShareEvent(16, true);
		} else if (id == R.id.life_layout) {
			boolean hasLogin = FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn();
			if (!hasLogin) {
				FantasyProvider fantasyProvider = FantasySdk.getProvider();
				if (fantasyProvider != null) {
					Bundle data = new Bundle();
					data.putBoolean("isBack", false);
					data.putString("section", "click_lifecard");
					data.putString("page", FantasyStateManager.getInstance().isStateZeroOrOne() ? "count_down_page" : "live_page");
					data.putString("oppo", MillionPoundLog.getOppoStatus());
					data.putString("enter_from", MillionPoundLog.getEnterFrom());
					fantasyProvider.showLogin(getContext(), data, new LiveOverlayInviteAction(this));
				}
			} else {
				if (context instanceof Activity) {
					// The dialog is created lazily once and reused, with its content reset on each
					// tap.
					if (shareDialog == null)
						shareDialog = new ShareDialog((Activity) getContext());
					shareDialog.setContent(FantasyShareContent.create(FantasyShareContent.ShareStyle.LIVE_LIFE_CARD));
					shareDialog.showWithStyle(ShareDialog.Style.WITH_INTRODUCE);
				}
			}
		} else if (id == R.id.submit) {
			if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
				FantasyProvider fantasyProvider = FantasySdk.getProvider();
				if (fantasyProvider != null) {
					if (fantasyProvider.isLoggedIn()) {
						// sendComment reads the field before hideCommentInput clears it, so this
						// order must be kept.
						sendComment();
						hideCommentInput();
					} else {
						Bundle data = new Bundle();
						data.putBoolean("isBack", false);
						data.putString("section", "click_comment");
						data.putString("page", FantasyStateManager.getInstance().isStateZeroOrOne() ? "count_down_page" : "live_page");
						data.putString("oppo", MillionPoundLog.getOppoStatus());
						data.putString("enter_from", MillionPoundLog.getEnterFrom());
						fantasyProvider.showLogin(context, data, new LiveOverlayToggleAction(this));
					}
				}
			}
		} else if (id == R.id.comment_btn) {
			showCommentInput();
		} else if (id == R.id.comment_layout) {
			hideCommentInput();
		} else if (id == R.id.login_btn) {
			FantasyProvider fantasyProvider = FantasySdk.getProvider();
			if (fantasyProvider != null) {
				Bundle data = new Bundle();
				data.putBoolean("isBack", false);
				data.putString("section", "login_button");
				data.putString("page", FantasyStateManager.getInstance().isStateZeroOrOne() ? "count_down_page" : "live_page");
				data.putString("oppo", MillionPoundLog.getOppoStatus());
				data.putString("enter_from", MillionPoundLog.getEnterFrom());
				fantasyProvider.showLogin(context, data, new OverlayShowListener(this));
			}
		}
	}

	final void sendSignEvent() {
		if (FantasySdk.getHost() != null) {
			JSONObject params = new JSONObject();
			try {
				// Any Throwable from put is printed, and the event is still sent with whatever
				// params hold.
				params.put("oppo", "million_pound_before");
			} catch (Throwable t) {
				t.printStackTrace();
			}
			FantasySdk.getHost().onEvent("million_pound_sign", params);
		}
	}

	public void hideLoginButton() {
		UIUtils.setViewVisibility(loginButton, GONE);
	}
}
