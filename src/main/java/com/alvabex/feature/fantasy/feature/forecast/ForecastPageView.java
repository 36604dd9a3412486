/*
 * Drives a pre-game page: it binds views from an already inflated layout, routes their clicks to
 * login, invite, share, ranking, help, wallet, revive and live-entry actions, and shows login,
 * share and invite-code state. Page state comes from the FantasyStateManager singleton, the
 * provider's login status and two fields: pendingAction, which records what started a login, and
 * endTimeMillis, set by seekTo and read by reset and the live button. The constructor and
 * refreshData both send an invite request whose success callback calls show(), which fills texts
 * and counts and ends by calling reset() to choose between banner and start button. A life-gain
 * animation over a grey layer plays after a successful invite code or a completed relive.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.FantasyLiveActivity;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.HintView;
import com.alvabex.feature.fantasy.feature.InviteInputDialog;
import com.alvabex.feature.fantasy.feature.ReliveTaskView;
import com.alvabex.feature.fantasy.feature.help.HelpActivity;
import com.alvabex.feature.fantasy.feature.rank.RankListActivity;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.predict.PredictActivityBlock;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.alvabex.feature.fantasy.util.FantasyViewUtils;
import com.alvabex.feature.fantasy.util.FantasyWidgetManager;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.util.LiveLogManager;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.alvabex.feature.fantasy.widget.LoadingDrawable;
import com.zenretor.android.R;

import org.json.JSONObject;

public class ForecastPageView implements View.OnClickListener, WeakHandler.MessageCallback, HintView.StatusListener, ReliveTaskView
        .ReliveCallback, OverlayController, InviteInputDialog.InviteCallback {
	/**
	 * Records which click last started a flow; refreshData only acts on 1026, which the login
	 * button sets.
	 */
	private int pendingAction;

	private ShareDialog shareDialog;

	private InviteInputDialog inviteDialog;
	private PredictActivityBlock predictBlock;
	private TextView inviteOrShareText;
	private ReliveTaskView reliveTaskView;
    private ImageWidget avatarView;
    private TextView lifeNumText;
    private TextView shareForLiveText;
    LottieAnimationView lifeLottie;
	private TextView loginText;
	private TextView shareFriendText;
	HintView hintView;
	Context context;
	WeakHandler handler;
	private ViewGroup bonusLayout;
    private ImageWidget topImage;
    private View liveButton;
    /**
     * Set only by seekTo; reset and the live button subtract the current time from it, so it is
     * used as an absolute time in milliseconds, and 0 means no countdown check.
     */
    private long endTimeMillis;
    private View loadingView;
    private ProgressBar loadingProgress;
	private ViewGroup liveNumberLayout;
	private View logoutView;
	private View goRankView;
	/**
	 * Made visible together with the life animation and faded out by fadeOutGreyLayer when the
	 * animation ends.
	 */
	View greyLayer;

	/**
	 * Builds an https URL on the configured API domain and appends need_update=1 only when the
	 * widget manager reports itself enabled.
	 */
	private static String getWalletUrl()
	{
		String walletPageUrl = "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/cli/page/wallet";
		if(FantasyWidgetManager.getInstance().isEnabled())
		{
			walletPageUrl += "?need_update=1";
		}
		return walletPageUrl;
	}

	/**
	 * Every id looked up here must exist in the layout, because listeners and settings are applied
	 * to the results without null checks.
	 */
	public ForecastPageView(Context context, View view, boolean isActivity)
    {
        this.context = context;
        handler = new WeakHandler(this);

	    inviteOrShareText = (TextView) view.findViewById(R.id.invite_or_share);
        lifeNumText = (TextView) view.findViewById(R.id.life_num);
        loginText = (TextView) view.findViewById(R.id.login);
        shareFriendText = (TextView) view.findViewById(R.id.share_friend);
        hintView = (HintView) view.findViewById(R.id.hide_view);
	    avatarView = (ImageWidget) view.findViewById(R.id.avatar);
        bonusLayout = (ViewGroup) view.findViewById(R.id.mine_bonous);
        loadingView = view.findViewById(R.id.loading_view);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        liveButton = view.findViewById(R.id.live_button);
        topImage = (ImageWidget) view.findViewById(R.id.top_image);
        predictBlock = (PredictActivityBlock) view.findViewById(R.id.predict_block);
        shareForLiveText = (TextView) view.findViewById(R.id.share_for_live);
	    liveNumberLayout = (ViewGroup) view.findViewById(R.id.live_number_layout);
	    logoutView = view.findViewById(R.id.logout);
	    goRankView = view.findViewById(R.id.go_rank);
        reliveTaskView = (ReliveTaskView) view.findViewById(R.id.relive_task_view);
	    // Lets the relive view call onReliveComplete on this page.
	    reliveTaskView.setReliveListener(this);
	    greyLayer = view.findViewById(R.id.forecast_grey_layer);
	    lifeLottie = (LottieAnimationView) view.findViewById(R.id.life_get_lottie);

		bonusLayout.setOnClickListener(this);
        avatarView.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    avatarView.setRoundAsCircle(true);
        hintView.setStatusListener(this);

	    loginText.setOnClickListener(this);
	    shareFriendText.setOnClickListener(this);
	    liveButton.setOnClickListener(this);
	    goRankView.setOnClickListener(this);
	    liveNumberLayout.setOnClickListener(this);
	    logoutView.setOnClickListener(this);
	    view.findViewById(R.id.moment).setOnClickListener(this);
	    view.findViewById(R.id.wechat).setOnClickListener(this);
	    view.findViewById(R.id.qq).setOnClickListener(this);
	    view.findViewById(R.id.qzone).setOnClickListener(this);
	    view.findViewById(R.id.help_button).setOnClickListener(this);
	    view.findViewById(R.id.invite_or_share).setOnClickListener(this);
	    View closeButton = view.findViewById(R.id.close_button);
	    closeButton.setOnClickListener(this);

        lifeNumText.setTypeface(FontLoader.getDinTypeface());
	    // The avatar URL is only set for a logged-in user; otherwise the placeholder set above
	    // stays.
	    if(FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn())
		{
        	avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
		}

	    // Gives the progress bar a white-tinted loading drawable before the page is first shown.
	    initLoadingDrawable(this.context, loadingView);

	    topImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    // The page's texts are filled asynchronously: on success ForecastRefreshCallback calls
	    // show().
	    new FantasyApi().invite(new ForecastRefreshCallback(this));

	    // Settings texts replace the layout's default labels only when they are non-empty.
	    String loginHint = FantasySettings.getInstance().notStartLoginButtonText.getValue();
	    if(!StringUtils.isEmpty(loginHint))
	    {
			  loginText.setText(loginHint);
	    }
	    // The close button stays hidden while the guide is visible.
	    if(FantasyStateManager.getInstance().isGuideVisible())
		{
		    closeButton.setVisibility(View.GONE);
		}
		String shareText = FantasySettings.getInstance().notStartShareText.getValue();
		if(!TextUtils.isEmpty(shareText))
		{
			shareFriendText.setText(shareText);
		}
    }

    @Override
    public void reset()
    {
        boolean shouldHideStartButton = FantasyStateManager.getInstance().isActiveState();
        if(FantasyStateManager.getInstance().isStateZeroOrOne())
        {
            if(endTimeMillis > 0 && endTimeMillis - System.currentTimeMillis() < FantasySettings.getInstance().getCountDownSeconds() * 1000L)
            {
                shouldHideStartButton = true;
            }
        }
        // INVISIBLE keeps the banner's space in the layout, while GONE takes the button out of the
        // layout entirely.
        topImage.setVisibility(shouldHideStartButton ? View.INVISIBLE : View.VISIBLE);
        UIUtils.setViewVisibility(liveButton, shouldHideStartButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pause()
    {
	    LiveLogManager.logInfo("indexSuccess");
	    UIUtils.setViewVisibility(loadingView, View.GONE);
    }

    @Override
    public void show()
    {
	    topImage.setVisibility(View.VISIBLE);
	    if(FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn())
	    {
		    avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
	    }
	    // isShared is true when there is no mark, so the middle branch covers logged-in users
	    // without one.
	    boolean isShared = !FantasyStateManager.getInstance().isMarked();
	    boolean isLoggedIn = FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn();
	    if(!isLoggedIn)
	    {
		    UIUtils.setViewVisibility(shareFriendText, View.INVISIBLE);
		    UIUtils.setViewVisibility(loginText, View.VISIBLE);
		    UIUtils.setText(shareForLiveText, context.getString(R.string.fantasy_share_to_get_invite_code));
		    UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_invite_hint));
	    } else if(isShared) {
		    UIUtils.setViewVisibility(shareFriendText, View.VISIBLE);
		    UIUtils.setViewVisibility(loginText, View.INVISIBLE);
		    UIUtils.setText(shareForLiveText, context.getString(R.string.fantasy_share_to_get_invite_code));
		    UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_invite_hint));
	    } else {
			UIUtils.setViewVisibility(shareFriendText, View.VISIBLE);
			UIUtils.setViewVisibility(loginText, View.INVISIBLE);
		    // Relies on getMarkValue() being non-null whenever isMarked() is true.
		    UIUtils.setText(shareForLiveText, context.getString(R.string.fantasy_share_invite_code, FantasyStateManager.getInstance().getMarkValue().toUpperCase()));
			UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_share_to_friend));
	    }
	    if(FantasyStateManager.getInstance().getOwner() != null)
	    {
		    // The life count only changes when an owner record exists; otherwise the previous text
		    // stays.
		    lifeNumText.setText(FantasyStateManager.getInstance().getOwner().lifes + "");
	    }
	    if(FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn())
	    {
		    avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
	    } else {
		    // Clearing the URL when logged out removes the previous user's avatar.
		    avatarView.setUrl(null);
	    }
	    FantasyViewUtils.setShareVisibility(logoutView);
	    reset();
    }

	/**
	 *
	 * 播放体力Get动画
	 */
	protected void playLottie()
	{
		// The grey layer is shown first; LottieEndListener hides the animation and fades the layer
		// when playback ends.
		lifeLottie.setVisibility(View.VISIBLE);
		greyLayer.setVisibility(View.VISIBLE);
		lifeLottie.addAnimatorListener(new LottieEndListener(this));
		lifeLottie.playAnimation();
	}

	final void fadeOutGreyLayer() {
		// Fades the layer from 0.5 to 0 alpha over 200 ms and hands the end of the animation to
		// HideViewAnimListener with this page.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(greyLayer, "alpha", 0.5f, 0f);
		anim.setDuration(200);
		anim.addListener(new HideViewAnimListener(this));
		anim.start();
	}

	@Override
    public void onClick(View view) {
	    int id = view.getId();
	    if(id == R.id.go_rank)
	    {
		    context.startActivity(new Intent(context, RankListActivity.class));
		    reportRankClick();
	    } else if(id == R.id.login)
	    {
		    // Marks the login button as the origin so a later refreshData shows the push hint or
		    // posts message 1025.
		    pendingAction = 1026;
		    FantasyProvider provider = FantasySdk.getProvider();
		    if(provider != null)
		    {
				Bundle params = new Bundle();
				params.putBoolean("isBack", false);
				params.putString("section", "login_button");
				params.putString("page", "forecast_page");
				params.putString("oppo", MillionPoundLog.getOppoStatus());
				params.putString("enter_from", MillionPoundLog.getEnterFrom());

		        // The login result is delivered to CommentStateListener with this page; nothing
		        // happens when there is no provider.
		        provider.showLogin(context, params, new CommentStateListener(this));
		    }
	    } else if(id == R.id.invite_or_share)
	    {
		    onInviteClick();
	    } else if(id == R.id.close_button)
	    {
		    if(FantasySdk.getProvider() != null && !FantasySdk.getProvider().isLoggedIn() && FantasySettings.getInstance().exitAbstractPage.isEnabled())
		    {

		    }
		    // Only an Activity context can be finished; the close is logged first.
		    if (context instanceof Activity) {
                MillionPoundLog.markClosed();
                ((Activity) context).finish();
		    }
	    } else if(id == R.id.logout)
		{
		    FantasyViewUtils.showLogoutConfirm(this, context);
	    } else if(id == R.id.help_button)
		{
			context.startActivity(new Intent(context, HelpActivity.class));
		    reportHelpClick();
	    } else if(id == R.id.share_friend) {
		    if(context instanceof Activity)
		    {
			    // One ShareDialog is created lazily and reused by the share button, the life-card
			    // share and shareInvite.
			    if(shareDialog == null)
			    {
				    shareDialog = new ShareDialog((Activity) context);
			    }
			    FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);
			    // The share text is taken from the button label, which the constructor may have
			    // replaced with a settings text.
			    content.setShareText(shareFriendText.getText().toString());
			    shareDialog.setContent(content).show();
		    }
	    } else if(id == R.id.live_number_layout)
		{
		    // With the revive web flag on, the revive page opens through the provider as an
		    // app-scheme webview URI built from the host's app id; without it, a life-card share
		    // dialog opens in its introduction style.
		    boolean hasResurrece = FantasySettings.getInstance().getResurrectCardWebEnabled.isEnabled();
			if(hasResurrece)
			{
				FantasyProvider provider = FantasySdk.getProvider();
				FantasyHost host = FantasySdk.getHost();
				if(provider != null && host != null)
				{
					Uri.Builder builder = new Uri.Builder();
					builder.scheme("snssdk" + host.getAppId());
					builder.authority("webview");
					builder.appendQueryParameter("url", FantasyLiveManager.getRevivePageUrl());
					builder.appendQueryParameter("add_common", "1");
					builder.appendQueryParameter("hide_bar", "1");
					builder.appendQueryParameter("hide_more", "1");
					builder.appendQueryParameter("status_bar_color", "f44336");
					builder.appendQueryParameter("hide_close_btn", "1");
					builder.appendQueryParameter("load_no_cache", "1");
					provider.handleUri(context, builder.build());
				}
			} else {
				if(context instanceof Activity)
				{
					if(shareDialog == null)
					{
						shareDialog = new ShareDialog((Activity) context);
					}
					FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_LIFE_CARD);
					content.setShareText("获得更多复活卡");
					shareDialog.setContent(content).showWithStyle(ShareDialog.Style.WITH_INTRODUCE);
				}
			}
	    } else if(id == R.id.mine_bonous)
		{
			// Set before the login check, so it stays 1028 even when login is started instead of
			// the wallet.
			pendingAction = 1028;
		    // When logged out this starts login and returns false, so the wallet only opens on a
		    // later click.
		    if(ensureLoggedIn())
		    {
				FantasyProvider provider = FantasySdk.getProvider();
				FantasyHost host = FantasySdk.getHost();
				if(provider != null && host != null)
				{
					Uri.Builder builder = new Uri.Builder();
					builder.scheme("snssdk" + host.getAppId());
					builder.authority("webview");
					builder.appendQueryParameter("url", getWalletUrl());
					builder.appendQueryParameter("add_common", "1");
					builder.appendQueryParameter("hide_bar", "1");
					builder.appendQueryParameter("hide_more", "1");
					builder.appendQueryParameter("status_bar_color", "f44336");
					builder.appendQueryParameter("hide_close_btn", "1");
					builder.appendQueryParameter("load_no_cache", "1");
					provider.handleUri(context, builder.build());
				}
		    }
	    } else if(id == R.id.live_button)
		{
		    // Converts the time left to whole seconds and clamps negatives: 2,500 ms gives 2, and
		    // -1,500 ms gives -1, which becomes 0.
		    long diff = endTimeMillis - System.currentTimeMillis();
		    int countMill = (int) (diff / 1000);
		    if(countMill < 0) {
			    countMill = 0;
		    }

		    // The invite dialog is closed before the live screen starts, so it does not stay over
		    // the page.
		    dismiss();

		    FantasyLiveActivity.start(context, countMill);
	    } else if(id == R.id.moment)
	    {
		    // Each share button passes its own code, which handleShareAction maps to a share
		    // channel.
		    handleShareAction(2001);
	    } else if(id == R.id.wechat)
	    {
		    handleShareAction(2002);
	    } else if(id == R.id.qq)
	    {
		    handleShareAction(2003);
	    } else if(id == R.id.qzone)
	    {
		    handleShareAction(2004);
	    }
    }

	/**
	 * Returns the current login state, false when there is no provider. When logged out it also
	 * starts login with ShowPanelListener and returns at once, without waiting for the result.
	 */
	private boolean ensureLoggedIn() {
		boolean isLoggedIn = false;
		FantasyProvider provider = FantasySdk.getProvider();
		if(provider != null)
		{
			isLoggedIn = provider.isLoggedIn();
			provider = FantasySdk.getProvider();
			if(!isLoggedIn && provider != null)
			{
				Bundle params = new Bundle();
				params.putBoolean("isBack", false);
				params.putString("section", "click_profile");
				params.putString("page", "forecast_page");
				params.putString("oppo", MillionPoundLog.getOppoStatus());
				params.putString("enter_from", MillionPoundLog.getEnterFrom());
				provider.showLogin(context, params, new ShowPanelListener(this));
			}
		}
		return isLoggedIn;
	}

	@Override
    public void handleMsg(Message msg) {
	    int what = msg.what;
	    if(what == 1025)
	    {
		    if(FantasyStateManager.getInstance().isMarked())
		    {
				UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_share_to_friend));
		    } else {
			    UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_invite_hint));
		    }
	    }
    }

    @Override
    public void hide() {
        handler.removeCallbacksAndMessages(null);
    }

	@Override
	public void onInviteSuccess() {
		FantasyStateManager.getInstance().clearMark();
		UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_share_to_friend));

		playLottie();

		if(FantasyStateManager.getInstance().getOwner() != null)
		{
			FantasyStateManager.getInstance().getOwner().lifes += 1;
			FantasyStateManager.getInstance().getOwner().canUseLifes = true;
			lifeNumText.setText(FantasyStateManager.getInstance().getOwner().lifes + "");
		}
		MillionPoundLog.reportInviteCodeDone("forcast_page");
	}

	@Override
	public void onInviteError() {

	}

	@Override
	public void onInviteAlreadyUsed() {
		FantasyStateManager.getInstance().clearMark();
		UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_share_to_friend));
		if(FantasyStateManager.getInstance().getOwner() != null)
		{
			lifeNumText.setText(FantasyStateManager.getInstance().getOwner().lifes + "");
		}
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onHidden() {
		if(FantasyStateManager.getInstance().isMarked())
		{
			UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_share_to_friend));
		} else {
			UIUtils.setText(inviteOrShareText, context.getString(R.string.fantasy_invite_hint));
		}
	}

    @Override
    public void setIndexInfo(ClientIndexInfo model) {
        if(model != null)
        {
            if(topImage != null && !StringUtils.isEmpty(model.bannerImage))
            {
                topImage.setUrl(model.bannerImage);
            }
            if(predictBlock != null)
            {
                predictBlock.setItems(model.getActivities());
            }
        }
    }

    @Override
    public void dismiss() {
        if(inviteDialog != null)
        {
	        inviteDialog.dismiss();
        }
    }

	@Override
	public void seekTo(long leftMillis) {
		endTimeMillis = leftMillis;
	}

	private void initLoadingDrawable(Context context, View loadingView)
    {
        if(context != null)
        {
            Drawable loadingDrawable = null;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                LoadingDrawable loadingDrawable2Dot1 = new LoadingDrawable(context, loadingView);
                loadingDrawable2Dot1.setSizeType(1);
	            loadingDrawable2Dot1.setAlpha(255);
                loadingDrawable2Dot1.setTrim(0, 0.8f);
                loadingDrawable2Dot1.setScale(1.0f);
                // mutate() gives this drawable its own state, so the tint below does not reach
                // other users of the same drawable.
                loadingDrawable = loadingDrawable2Dot1.mutate();
            } else {
                TypedArray a = context.obtainStyledAttributes(android.R.style.Widget_Material_Light_ProgressBar_Large, new int[] { android.R.attr.indeterminateDrawable });
                if (a != null) {
                    loadingDrawable = a.getDrawable(0);
                    // The TypedArray must be recycled once the drawable has been read.
                    a.recycle();
                }
            }

            if(loadingDrawable != null)
            {
				  // The same tinted drawable serves as both the indeterminate and the progress
				  // drawable.
				  DrawableCompat.setTint(loadingDrawable, ContextCompat.getColor(context, R.color.fantasy_white));
						loadingProgress.setIndeterminateDrawable(loadingDrawable);
		                loadingProgress.setProgressDrawable(loadingDrawable);
            }
        }
    }

	final void refreshData() {
		// Only a login started from the login button shows the hint (when push is disabled) or
		// posts message 1025; other values just refresh the avatar and re-request.
		if(pendingAction == 1026)
		{
			if(FantasySdk.getProvider() != null && !FantasySdk.getProvider().isPushEnabled())
			{
				hintView.showHint();
			} else {
				handler.sendEmptyMessage(1025);
			}
		}
		if(FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn())
		{
			avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
		}
		// Repeats the constructor's invite request, so a success calls show() again with the new
		// login state.
		new FantasyApi().invite(new ForecastRefreshCallback(this));
	}

	private void reportRankClick()
	{
		JSONObject params = new JSONObject();
		// JSONObject.put declares JSONException; a failure is only printed and the event is still
		// logged, without the field.
		try {
			params.put("oppo", MillionPoundLog.getOppoStatus());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		EventLogger.logEventWithData("million_pound_view_charts", params);
	}

	private void reportHelpClick()
	{
		JSONObject params = new JSONObject();
		// Same pattern as reportRankClick: a failed put still logs the event.
		try {
			params.put("oppo", MillionPoundLog.getOppoStatus());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		EventLogger.logEventWithData("million_pound_click_help", params);
	}

	@Override
	public void submitInput() {
		boolean isLoginned = FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn();
		if(isLoginned && !FantasyStateManager.getInstance().isSameDay())
		{
			reliveTaskView.show();
			FantasyWidgetManager.getInstance().hide();
		}
	}

	@Override
	public void play() {
		// Hides the relive task view if it exists.
		if(reliveTaskView != null)
		{
			reliveTaskView.hide();
		}
	}

	/**
	 * With no provider nothing happens. A logged-in user with a mark gets the share dialog and one
	 * without a mark gets the invite dialog; a logged-out user is sent to login with
	 * DelayedTaskListener.
	 */
	private void onInviteClick() {
		FantasyProvider provider = FantasySdk.getProvider();
		if(provider != null)
		{
			boolean isLoggedIn = provider.isLoggedIn();
			if(isLoggedIn)
			{
				boolean isShared = FantasyStateManager.getInstance().isMarked();
				if(isShared)
				{
					shareInvite();
				} else {
					showInviteDialog();
				}
			} else {
				if(FantasySdk.getProvider() != null)
				{
					Bundle params = new Bundle();
					params.putBoolean("isBack", false);
					params.putString("section", "invite_code");
					params.putString("page", "forecast_page");
					params.putString("oppo", MillionPoundLog.getOppoStatus());
					params.putString("enter_from", MillionPoundLog.getEnterFrom());
					FantasySdk.getProvider().showLogin(context, params, new DelayedTaskListener(this));
				}
			}
		}
	}

	final void showInviteDialog() {
		// Set even when no dialog can be created.
		pendingAction = 1027;
		if(inviteDialog == null)
		{
			// Created lazily and only for an Activity context; with any other context nothing is
			// shown or logged.
			if(context instanceof Activity)
			{
				inviteDialog = new InviteInputDialog((Activity) context);
				inviteDialog.setCallback(this);
			}
		}
		if(inviteDialog != null)
		{
			inviteDialog.show();
			MillionPoundLog.reportInviteCodeWrite("forcast_page");
		}
	}

	private void shareInvite() {
		// Opens the same share content as the share button, with its current label as the text.
		if(context instanceof Activity)
		{
			if(shareDialog == null)
			{
				shareDialog = new ShareDialog((Activity) context);
			}
			FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);
			content.setShareText(shareFriendText.getText().toString());
			shareDialog.setContent(content).show();
		}
	}

	private void handleShareAction(int what) {
		// Each of the four codes builds the same share content for its own channel helper; the
		// share event with that channel's value is reported only when the helper returns true, and
		// nothing happens without a provider.
		boolean result = false;
		if(what == 2001)
		{
			if(FantasySdk.getProvider() != null)
			{
				FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);
				result = ShareHelper2.shareToMoment(content, null);
				if(result)
				{
					FantasyShareContent.reportShareEvent(8, true);
				}
			}
		} else  if(what == 2002)
		{
			if(FantasySdk.getProvider() != null)
			{
				FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);
				result = ShareHelper2.shareToWechat(content, null);
				if(result)
				{
					FantasyShareContent.reportShareEvent(16, true);
				}
			}
		} else  if(what == 2003)
		{
			if(FantasySdk.getProvider() != null)
			{
				FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);
				result = ShareHelper2.shareToQq(content, null);
				if(result)
				{
					FantasyShareContent.reportShareEvent(32, true);
				}
			}
		} else  if(what == 2004)
		{
			if(FantasySdk.getProvider() != null)
			{
				FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);
				result = ShareHelper2.shareToQzone(content, null);
				if(result)
				{
					FantasyShareContent.reportShareEvent(64, true);
				}
			}
		}
	}

	@Override
    public void refresh() {
	    // Skipped while the relive task view is visible. Otherwise the update widget shows one of
	    // two text sets chosen by the updateVersionSend flag; a non-Activity context shows
	    // nothing.
	    if(reliveTaskView == null || reliveTaskView.getVisibility() != View.VISIBLE)
		{
		    if(FantasySettings.getInstance().updateVersionSend.isEnabled() && context instanceof Activity)
		    {
			    FantasyWidgetManager.getInstance().show((Activity) context, true, context.getString(R.string.fantasy_update_send_card), context.getString(R.string.fantasy_update_version_enter_send), context.getString(R.string.fantasy_update_need_card));
		    } else if(context instanceof Activity) {
			    FantasyWidgetManager.getInstance().show((Activity) context, true, context.getString(R.string.fantasy_update_version), context.getString(R.string.fantasy_update_version_enter_no_send), context.getString(R.string.fantasy_update_right_now));
		    }
	    }
    }

	@Override
	public void onReliveComplete() {
		playLottie();
		show();
	}
}
