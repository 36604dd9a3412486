/*
 * Drives the screen shown before a live session starts. The constructor looks up and wires the
 * views in the given container, starts an invite request and applies optional texts from settings.
 * show() fills the screen from FantasyStateManager (prize, planned time, lives, and which of three
 * buttons sits in the shared slot), then ends with reset(), which chooses between the top image
 * and the live button from the state and the end time stored by seekTo(). onClick routes taps by
 * view id to login, invite-code, share, web page, help, rank or live flows. Login and invite
 * results come back through refreshAfterLogin, the InviteCallback methods and handler message
 * 1025; hide() drops pending messages and dismiss() closes the invite dialog.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.FantasyLiveActivity;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.HintView;
import com.alvabex.feature.fantasy.feature.InviteInputDialog;
import com.alvabex.feature.fantasy.feature.ReliveTaskView;
import com.alvabex.feature.fantasy.feature.help.HelpActivity;
import com.alvabex.feature.fantasy.feature.rank.RankListActivity;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.model.ActivityConfig;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Forecast page.
 * Shown when live has not started.
 */
public class ForecastPage implements View.OnClickListener, WeakHandler.MessageCallback,
        HintView.StatusListener, ReliveTaskView.ReliveCallback, OverlayController,
        InviteInputDialog.InviteCallback {
    /**
     * Used for resources and starting activities; dialogs, finishing, web pages and the widget
     * need it to be an Activity, and those branches do nothing for any other context.
     */
    private Context context;

    private ImageWidget avatarView;
    private TextView timeView;
    private TextView timeTextView;
    private TextView bonusTextView;
    private TextView bonusNumView;
    private TextView bonusUnitView;

    private View loadingView;
    private ProgressBar loadingProgress;
    private View liveButton;

    private ImageWidget topImage;

    private View logoutView;

    private View goRankView;

    /**
     * Carries message 1025 back to handleMsg on this page; hide() clears everything still queued
     * on it.
     */
    WeakHandler handler;

    private TextView loginButton;
    private TextView shareFriendButton;

    private TextView inputInviteView;

    private TextView inviteText;
    private ReliveTaskView reliveTaskView;

    /**
     * Fixed at construction; when false, the four share targets get no click listener from this
     * page.
     */
    private boolean showShareButtons;

    private TextView lifeNumText;

    HintView hintView;

    /**
     * Compared with System.currentTimeMillis(), so it is read as epoch milliseconds; only seekTo
     * sets it, it is 0 until then, and reset() ignores it while it is 0.
     */
    private long liveEndTime;

    /**
     * Records which tap last started a flow (1026 login button, 1027 invite input, 1028 avatar);
     * refreshAfterLogin reacts only to 1026, and the value is never cleared, so it always holds
     * the last such tap.
     */
    private int actionCode;

    /**
     * Created on the first invite-code tap, and only when the context is an Activity; dismiss()
     * closes it.
     */
    private InviteInputDialog inviteDialog;
    /**
     * Created on first use and shared by the share-friend, invite and continue-life branches, each
     * of which sets fresh content before showing it.
     */
    private ShareDialog shareDialog;

    /**
     * Dimming layer shown behind the life animation and faded out by fadeGreyLayer.
     */
    View greyLayer;

    LottieAnimationView lifeGetLottie;

    /**
     * Every view is looked up in container, so the layout must provide all of these ids; the flag
     * decides whether the share targets are wired.
     */
    public ForecastPage(Context context, View container, boolean showShareButtons) {
        this.context = context;
        this.handler = new WeakHandler(this);
        this.showShareButtons = showShareButtons;

        if (this.showShareButtons) {
            container.findViewById(R.id.moment).setOnClickListener(this);
            container.findViewById(R.id.wechat).setOnClickListener(this);
            container.findViewById(R.id.qq).setOnClickListener(this);
            container.findViewById(R.id.qzone).setOnClickListener(this);
        }

        // The invite text opens either the revive web page or the life-card share; its text may be
        // replaced from settings further down.
        inviteText = (TextView) container.findViewById(R.id.invite);
        inviteText.setOnClickListener(this);
        inputInviteView = (TextView) container.findViewById(R.id.input_invite);
        lifeNumText = (TextView) container.findViewById(R.id.life_num);

        loginButton = (TextView) container.findViewById(R.id.login);
        shareFriendButton = (TextView) container.findViewById(R.id.share_friend);
        hintView = (HintView) container.findViewById(R.id.hide_view);

        avatarView = (ImageWidget) container.findViewById(R.id.avatar);
        timeView = (TextView) container.findViewById(R.id.time);
        timeTextView = (TextView) container.findViewById(R.id.time_text);
        bonusTextView = (TextView) container.findViewById(R.id.bonus_text);
        bonusNumView = (TextView) container.findViewById(R.id.bonus_num);
        bonusUnitView = (TextView) container.findViewById(R.id.bonus_unit);
        loadingView = container.findViewById(R.id.loading_view);
        loadingProgress = (ProgressBar) container.findViewById(R.id.loading_progress);
        liveButton = container.findViewById(R.id.live_button);
        topImage = (ImageWidget) container.findViewById(R.id.top_image);
        logoutView = container.findViewById(R.id.logout);
        goRankView = container.findViewById(R.id.go_rank);
        reliveTaskView = (ReliveTaskView) container.findViewById(R.id.relive_task_view);

        // This page gets the relive task's completion through onReliveComplete.
        reliveTaskView.setReliveListener(this);

        avatarView.setOnClickListener(this);
        avatarView.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setRoundAsCircle(true);

        // The hint view reports its shown and hidden states to onShown and onHidden.
        hintView.setStatusListener(this);

        loginButton.setOnClickListener(this);
        shareFriendButton.setOnClickListener(this);

        liveButton.setOnClickListener(this);
        goRankView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        container.findViewById(R.id.help_button).setOnClickListener(this);
        container.findViewById(R.id.input_invite).setOnClickListener(this);

        View closeButton = container.findViewById(R.id.close_button);

        closeButton.setOnClickListener(this);

        // The same Din typeface is used for the prize number, the time and the lives count.
        bonusNumView.setTypeface(FontLoader.getDinTypeface());
        timeView.setTypeface(FontLoader.getDinTypeface());
        lifeNumText.setTypeface(FontLoader.getDinTypeface());

        greyLayer = container.findViewById(R.id.forecast_grey_layer);
        lifeGetLottie = (LottieAnimationView) container.findViewById(R.id.life_get_lottie);

        // Shows a signed-in user's avatar at once; a logged-out user keeps the placeholder until
        // show() or refreshAfterLogin runs.
        if (FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn()) {
            avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
        }

        // Must run after loadingProgress is looked up, because it installs the drawable on that
        // bar.
        setupLoadingDrawable(this.context, loadingView);


        topImage.setPlaceHolderImage(R.drawable.fantasy_not_start_bg);
        topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Starts the invite request at once; its result goes to ReloadCallback, which is given
        // this page.
        new FantasyApi().invite(new ReloadCallback(this));

        // Settings texts replace layout texts only when non-empty, so an empty or absent value
        // keeps the layout's text; the same rule holds for the share and revive texts below.
        String loginButtonTextStr = FantasySettings.getInstance().notStartLoginButtonText.getValue();

        if (!StringUtils.isEmpty(loginButtonTextStr)) {
            loginButton.setText(loginButtonTextStr);
        }

        // While the guide is visible the close button is removed, so the page can't be closed from
        // it.
        if (FantasyStateManager.getInstance().isGuideVisible()) {
            closeButton.setVisibility(View.GONE);
        }

        // 设置按钮文字
        String shareFriendText = FantasySettings.getInstance().notStartShareText.getValue();
        String reviveText = FantasySettings.getInstance().notStartReviveText.getValue();

        if (!TextUtils.isEmpty(shareFriendText)) {
            shareFriendButton.setText(shareFriendText);
        }

        if (!TextUtils.isEmpty(reviveText)) {
            inviteText.setText(reviveText);
        }
    }

    /**
     * Opens the relive task view only for a logged-in user when isSameDay() is false, and hides
     * the FantasyWidgetManager widget at the same time; otherwise nothing happens.
     */
    @Override
    public void submitInput() {
        boolean loggedIn = FantasySdk.getProvider() != null
                && FantasySdk.getProvider().isLoggedIn();

        if (loggedIn && !FantasyStateManager.getInstance().isSameDay()) {
            reliveTaskView.show();
            FantasyWidgetManager.getInstance().hide();
        }
    }

    /**
     * Forwards to the relive task view's reward request when that view exists.
     */
    @Override
    public void play() {
        if (reliveTaskView != null) {
            reliveTaskView.requestReward();
        }
    }

    @Override
    public void setIndexInfo(ClientIndexInfo info) {

    }

    /**
     * The live button replaces the top image when the state manager reports an active state, or
     * when the state is zero or one and the stored end time falls inside the countdown window.
     * Example: with a 60-second countdown and liveEndTime 30,000 ms from now, 30,000 < 60,000 sets
     * active. The 1000L keeps the product in long arithmetic. When not active, the top image is
     * VISIBLE and the button GONE; when active, the image goes INVISIBLE and keeps its space.
     */
    @Override
    public void reset() {
        boolean active = FantasyStateManager.getInstance().isActiveState();

        if (FantasyStateManager.getInstance().isStateZeroOrOne() && liveEndTime > 0) {
            if (liveEndTime - System.currentTimeMillis() <
                    FantasySettings.getInstance().getCountDownSeconds() * 1000L) {
                active = true;
            }
        }

        topImage.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
        UIUtils.setViewVisibility(liveButton, active ? View.VISIBLE : View.GONE);
    }

    /**
     * Each branch handles one view id; taps on ids without a branch are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.go_rank) {
            Intent intent = new Intent(context, RankListActivity.class);
            context.startActivity(intent);
            reportRankClick();
        } else if (id == R.id.login) {
            // login button action
            actionCode = 1026;

            // With no provider the login screen is not shown, but actionCode stays 1026. The
            // bundle tags the login with its section and page plus MillionPoundLog values, and
            // CommentStateListenerTwo receives the result.
            FantasyProvider provider = FantasySdk.getProvider();

            if (provider != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBack", false);
                bundle.putString("section", "login_button");
                bundle.putString("page", "forecast_page");
                bundle.putString("oppo", MillionPoundLog.getOppoStatus());
                bundle.putString("enter_from", MillionPoundLog.getEnterFrom());
                provider.showLogin(context, bundle, new CommentStateListenerTwo(this));
            }
        } else if (id == R.id.input_invite) {
            // invite code input action
            actionCode = 1027;

            // The dialog needs an Activity, so for any other context it is never created and the
            // tap only sets actionCode.
            if (inviteDialog == null && context instanceof Activity) {
                inviteDialog = new InviteInputDialog((Activity) context);
                inviteDialog.setCallback(this);
            }

            if (inviteDialog != null) {
                inviteDialog.show();
                MillionPoundLog.reportInviteCodeWrite("forcast_page");
            }
        } else if (id == R.id.close_button) {
            if (FantasySdk.getProvider() != null && !FantasySdk.getProvider().isLoggedIn() &&
                    FantasySettings.getInstance().exitAbstractPage.isEnabled()) {
            }
            // Closing works only from an Activity: it marks the close in MillionPoundLog and
            // finishes that Activity.
            if (context instanceof Activity) {
                MillionPoundLog.markClosed();
                ((Activity) context).finish();
            }
        } else if (id == R.id.help_button) {
            Intent intent = new Intent(context, HelpActivity.class);
            context.startActivity(intent);
            reportHelpClick();
        } else if (id == R.id.logout) {
            // FantasyViewUtils shows the confirmation and is given this page as the
            // OverlayController.
            FantasyViewUtils.showLogoutConfirm(this, context);
        } else if (id == R.id.share_friend) {
            if (context instanceof Activity) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog((Activity) context);
                }

                // The share text is whatever the share-friend button shows now, including a
                // settings override applied in the constructor.
                FantasyShareContent content = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_SHARE);

                content.setShareText(shareFriendButton.getText().toString());

                shareDialog.setContent(content).show();
            }
        } else if (id == R.id.invite) {
            // invite text
            if (FantasySettings.getInstance().getResurrectCardWebEnabled.isEnabled()) {
                // When the web revive page is enabled, the tap opens it through the host's webview
                // URI; otherwise it falls back to the life-card share dialog. With no provider or
                // host, nothing happens.
                FantasyProvider provider = FantasySdk.getProvider();
                FantasyHost host = FantasySdk.getHost();

                if (provider == null || host == null) {
                    return;
                }

                // Builds a URI of the form snssdk<appId>://webview?url=...&add_common=1&...;
                // Uri.Builder encodes each query value, so the page URL is passed as is.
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
            } else {
                if (context instanceof Activity) {
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog((Activity) context);
                    }
                    FantasyShareContent shareContent = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_LIFE_CARD);

                    // The life-card share reuses the invite text, including any settings override.
                    shareContent.setShareText(inviteText.getText().toString());

                    shareDialog.setContent(shareContent).showWithStyle(ShareDialog.Style.WITH_INTRODUCE);

                }
            }
        } else if (id == R.id.continue_life_container) {
            // continue life
            if (FantasySettings.getInstance().getResurrectCardWebEnabled.isEnabled()) {
                // Same web-or-share choice as the invite branch, with identical URI parameters;
                // only the fallback share text differs, being fixed here instead of read from a
                // view.
                FantasyProvider provider = FantasySdk.getProvider();
                FantasyHost host = FantasySdk.getHost();

                if (provider == null || host == null) {
                    return;
                }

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
            } else {
                if (context instanceof Activity) {
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog((Activity) context);
                    }
                    FantasyShareContent shareContent = FantasyShareContent.create(FantasyShareContent.ShareStyle.NOT_START_LIFE_CARD);

                    shareContent.setShareText("获得更多复活卡");

                    shareDialog.setContent(shareContent).showWithStyle(ShareDialog.Style.WITH_INTRODUCE);

                }
            }
        } else if (id == R.id.avatar) {
            // avatar click action
            actionCode = 1028;

            // ensureLoggedIn starts the login flow and returns false for a logged-out user, so the
            // wallet page opens only for a user who is already logged in; after logging in they
            // must tap again.
            if (ensureLoggedIn()) {
                FantasyProvider provider = FantasySdk.getProvider();
                FantasyHost host = FantasySdk.getHost();

                if (provider == null || host == null) {
                    return;
                }

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("snssdk" + host.getAppId());
                builder.authority("webview");

                // Unlike the revive branches, the page opened here is the wallet URL from
                // walletUrl().
                String url = walletUrl();

                builder.appendQueryParameter("url", url);
                builder.appendQueryParameter("add_common", "1");
                builder.appendQueryParameter("hide_bar", "1");
                builder.appendQueryParameter("hide_more", "1");
                builder.appendQueryParameter("status_bar_color", "f44336");
                builder.appendQueryParameter("hide_close_btn", "1");
                builder.appendQueryParameter("load_no_cache", "1");

                provider.handleUri(context, builder.build());
            }
        } else if (id == R.id.live_button) {
            // Remaining time until liveEndTime in whole seconds, clamped at 0. Example: 45,500 ms
            // left gives 45. An end time in the past, or liveEndTime still 0, gives a negative
            // value and so 0. The division runs in long before the cast to int.
            int savedSeconds = (int) ((liveEndTime - System.currentTimeMillis()) / 1000L);

            if (savedSeconds < 0) {
                savedSeconds = 0;
            }
            // The invite dialog is closed before the live activity starts.
            dismiss();

            FantasyLiveActivity.start(context, savedSeconds);
        } else if (id == R.id.moment) {
            // Each share target sends NOT_START_SHARE content and reports its own event code only
            // when the share helper returns true; with no provider the tap does nothing.
            if (FantasySdk.getProvider() == null) {
                // just return
            } else if (ShareHelper2.shareToMoment(FantasyShareContent.create(
                    FantasyShareContent.ShareStyle.NOT_START_SHARE), null)) {
                FantasyShareContent.reportShareEvent(8, true);
            }
        } else if (id == R.id.wechat) {
            if (FantasySdk.getProvider() == null) {
                // just return
            } else if (ShareHelper2.shareToWechat(FantasyShareContent.create(
                    FantasyShareContent.ShareStyle.NOT_START_SHARE), null)) {
                FantasyShareContent.reportShareEvent(16, true);
            }
        } else if (id == R.id.qq) {
            if (FantasySdk.getProvider() == null) {
                // just return
            } else if (ShareHelper2.shareToQq(FantasyShareContent.create(
                    FantasyShareContent.ShareStyle.NOT_START_SHARE), null)) {
                FantasyShareContent.reportShareEvent(32, true);
            }
        } else if (id == R.id.qzone) {
            if (FantasySdk.getProvider() == null) {
                // just return
            } else if (ShareHelper2.shareToQzone(FantasyShareContent.create(
                    FantasyShareContent.ShareStyle.NOT_START_SHARE), null)) {
                FantasyShareContent.reportShareEvent(64, true);
            }
        }
    }

    private static String walletUrl() {
        String url = "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/cli/page/wallet";

        if (FantasyWidgetManager.getInstance().isEnabled()) {
            url += "?need_update=1";
        }

        return url;
    }

    /**
     * Returns the login state read before any login is started, so a logged-out user gets false
     * even when the login screen is then shown. With no provider it returns false and shows
     * nothing. ShowTipListener receives the login result.
     */
    private boolean ensureLoggedIn() {
        boolean loggedIn = false;

        FantasyProvider provider = FantasySdk.getProvider();

        if (provider != null) {
            loggedIn = provider.isLoggedIn();
            provider = FantasySdk.getProvider();

            if (!loggedIn && provider != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBack", false);
                bundle.putString("section", "click_profile");
                bundle.putString("page", "forecast_page");
                bundle.putString("oppo", MillionPoundLog.getOppoStatus());
                bundle.putString("enter_from", MillionPoundLog.getEnterFrom());
                provider.showLogin(context, bundle, new ShowTipListener(this));
            }
        }

        return loggedIn;
    }

    /**
     * Only message 1025, posted by refreshAfterLogin, is handled: it puts the share-friend or
     * login button in the slot according to isMarked(); other codes are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1025:
                if (FantasyStateManager.getInstance().isMarked()) {
                    showShareFriendState();
                } else {
                    showLoginState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The login, share-friend and invite-input buttons share one slot; each helper hides one and
     * shows another and leaves the third untouched, so the result depends on that button's current
     * state.
     */
    private void showLoginState() {
        switchVisibility(loginButton, inputInviteView);
    }

    private void showShareFriendState() {
        switchVisibility(loginButton, shareFriendButton);
    }

    private void showInviteInputState() {
        switchVisibility(inputInviteView, shareFriendButton);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space in the layout.
     */
    private void switchVisibility(View toHide, View toShow) {
        UIUtils.setViewVisibility(toHide, View.INVISIBLE);
        UIUtils.setViewVisibility(toShow, View.VISIBLE);
    }

    /**
     * Removes all pending callbacks and messages, including a queued 1025, so no button switch
     * happens after hiding.
     */
    @Override
    public void hide() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the mark, swaps the invite input for the share-friend button, plays the life
     * animation and adds one life locally to the owner, setting canUseLifes. Example: an owner
     * with 2 lives now shows 3. With no owner, only the life update and count are skipped.
     */
    @Override
    public void onInviteSuccess() {
        FantasyStateManager.getInstance().clearMark();
        showInviteInputState();

        playLifeAnimation();

        if (FantasyStateManager.getInstance().getOwner() != null) {
            FantasyStateManager.getInstance().getOwner().lifes += 1;
            FantasyStateManager.getInstance().getOwner().canUseLifes = true;
            lifeNumText.setText(FantasyStateManager.getInstance().getOwner().lifes + "");
        }

        MillionPoundLog.reportInviteCodeDone("forcast_page");
    }

    @Override
    public void onInviteError() {

    }

    /**
     * Same button switch as a success, but no life is added and no animation plays; the count is
     * only redrawn from the owner.
     */
    @Override
    public void onInviteAlreadyUsed() {
        FantasyStateManager.getInstance().clearMark();
        showInviteInputState();

        if (FantasyStateManager.getInstance().getOwner() != null) {
            lifeNumText.setText(FantasyStateManager.getInstance().getOwner().lifes + "");
        }
    }

    @Override
    public void onShown() {

    }

    /**
     * After the hint view hides, the slot is restored from isMarked() in the same way as message
     * 1025.
     */
    @Override
    public void onHidden() {
        if (FantasyStateManager.getInstance().isMarked()) {
            showShareFriendState();
        } else {
            showLoginState();
        }
    }

    /**
     * Closes only the invite dialog; the share dialog is left as it is.
     */
    @Override
    public void dismiss() {
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }

    /**
     * The value is stored directly as liveEndTime, which reset() and the live button read as epoch
     * milliseconds.
     */
    @Override
    public void seekTo(long savedSeconds) {
        liveEndTime = savedSeconds;
    }

    /**
     * The do/while(false) lets the null-context check break to the end. Below Lollipop a custom
     * LoadingDrawable is built; on later versions the indeterminate drawable of the platform's
     * large Material progress bar style is read. Either drawable is tinted white and set as both
     * the indeterminate and the progress drawable.
     */
    private void setupLoadingDrawable(Context context, View root) {
        do {
            if (context == null) {
                break;
            }

            Drawable drawable = null;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                final LoadingDrawable loadingDrawable = new LoadingDrawable(context, root);

                loadingDrawable.setSize(1);
                loadingDrawable.setAlpha(255);
                loadingDrawable.setTrim(0.0f, 0.8f);
                loadingDrawable.setScale(1.0f);

                drawable = loadingDrawable.mutate();
            } else {
                final TypedArray a = context.obtainStyledAttributes(android.R.style.Widget_Material_Light_ProgressBar_Large,
                        new int[]{android.R.attr.indeterminateDrawable});

                if (a != null) {
                    drawable = a.getDrawable(0);
                    // The TypedArray is recycled as soon as the drawable has been read from it.
                    a.recycle();
                }
            }

            if (drawable != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.fantasy_white));

                loadingProgress.setIndeterminateDrawable(drawable);
                loadingProgress.setProgressDrawable(drawable);
            }

        } while (false);
    }

    /**
     * Runs after a login flow. Only when the last tap was the login button (1026): with no
     * provider, or with push enabled, it posts 1025 to pick the button; otherwise it shows the
     * hint, and onHidden picks the button later. In every case it then refreshes the avatar and
     * starts a new invite request answered by DismissCallback.
     */
    final void refreshAfterLogin() {
        if (actionCode == 1026) {
            if (FantasySdk.getProvider() == null
                    || FantasySdk.getProvider().isPushEnabled()) {
                handler.sendEmptyMessage(1025);
            } else {
                hintView.showHint();
            }
        }

        if (FantasySdk.getProvider() != null
                && FantasySdk.getProvider().isLoggedIn()) {
            avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
        }

        new FantasyApi().invite(new DismissCallback(this));
    }

    /**
     * A failed put is printed, and the event is still logged, possibly without the oppo field.
     */
    private void reportRankClick() {
        JSONObject json = new JSONObject();

        try {
            json.put("oppo", MillionPoundLog.getOppoStatus());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        EventLogger.logEventWithData("million_pound_view_charts", json);
    }

    private void reportHelpClick() {
        JSONObject json = new JSONObject();

        try {
            json.put("oppo", MillionPoundLog.getOppoStatus());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        EventLogger.logEventWithData("million_pound_click_help", json);
    }

    /**
     * Makes both the grey layer and the animation view visible before playing; PanelHideListener,
     * given this page, receives the animation events.
     */
    protected void playLifeAnimation() {
        lifeGetLottie.setVisibility(View.VISIBLE);
        greyLayer.setVisibility(View.VISIBLE);
        lifeGetLottie.addAnimatorListener(new PanelHideListener(this));
        lifeGetLottie.playAnimation();
    }

    /**
     * Animates the grey layer's alpha from 0.5 to 0 over 200 ms; ButtonFadeListener, given this
     * page, receives the animator events.
     */
    final void fadeGreyLayer() {
        ObjectAnimator greyLayerHide = ObjectAnimator.ofFloat(greyLayer, "alpha", 0.5f, 0);
        greyLayerHide.setDuration(200);
        greyLayerHide.addListener(new ButtonFadeListener(this));
        greyLayerHide.start();
    }

    /**
     * Plays the life animation and runs show() again, which redraws the lives count and buttons
     * from the state manager.
     */
    @Override
    public void onReliveComplete() {
        playLifeAnimation();
        show();
    }

    /**
     * Logs indexSuccess and hides the loading view; nothing else changes.
     */
    @Override
    public void pause() {
        LiveLogManager.logInfo("indexSuccess");
        UIUtils.setViewVisibility(loadingView, View.GONE);
    }

    /**
     * Rebuilds the screen from FantasyStateManager and the provider. It must end with reset(),
     * which can hide the top image made visible here.
     */
    @Override
    public void show() {
        topImage.setVisibility(View.VISIBLE);

        if (FantasySdk.getProvider() != null
                && FantasySdk.getProvider().isLoggedIn()) {
            avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
        }

        if (topImage.getVisibility() == View.VISIBLE) {
            // The top image URL always comes from the first invite config, even when the second is
            // used for prize and time below; an empty URL leaves the image as it is.
            if (FantasyStateManager.getInstance().getFirstInvite() != null) {
                if (!TextUtils.isEmpty(FantasyStateManager.getInstance().getFirstInvite().logoImageUrl)) {
                    topImage.setUrl(FantasyStateManager.getInstance().getFirstInvite().logoImageUrl);
                }
            }
        }

        // Live status 5 switches prize, time and labels to the second invite config and the
        // next-session strings.
        boolean nextFlag = FantasyStateManager.getInstance().getLiveStatus() == 5;
        ActivityConfig collectConfig = null;
        boolean marked = FantasyStateManager.getInstance().isMarked();

        // Exactly one button ends up visible: logged out shows login, logged in and unmarked shows
        // invite input, logged in and marked shows share friend.
        if (FantasySdk.getProvider() != null &&
                FantasySdk.getProvider().isLoggedIn()) {
            if (!marked) {
                UIUtils.setViewVisibility(shareFriendButton, View.INVISIBLE);
                UIUtils.setViewVisibility(loginButton, View.INVISIBLE);
                UIUtils.setViewVisibility(inputInviteView, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(shareFriendButton, View.VISIBLE);
                UIUtils.setViewVisibility(loginButton, View.INVISIBLE);
                UIUtils.setViewVisibility(inputInviteView, View.INVISIBLE);
            }
        } else {
            UIUtils.setViewVisibility(shareFriendButton, View.INVISIBLE);
            UIUtils.setViewVisibility(loginButton, View.VISIBLE);
            UIUtils.setViewVisibility(inputInviteView, View.INVISIBLE);
        }

        if (FantasyStateManager.getInstance().getOwner() != null) {
            lifeNumText.setText(FantasyStateManager.getInstance().getOwner().lifes + "");
        }

        if (nextFlag) {
            collectConfig = FantasyStateManager.getInstance().getSecondInvite();
        } else {
            collectConfig = FantasyStateManager.getInstance().getFirstInvite();
        }

        if (collectConfig != null) {
            // prize is divided by 100 before formatting. Example: prize 250,000,000 gives
            // 2,500,000, which is at least 10,000, so integer division shows 250 with the 万 unit.
            // Prize 15,000,000,000 gives 150,000,000, shown as 1.5 with 亿 through the 0.0 format.
            // A result of 0 or less shows a dash and resets the label.
            long prizeSeconds = collectConfig.prize / 100L;
            DecimalFormat formatter = new DecimalFormat("0.0");

            if (prizeSeconds >= 100000000) {
                bonusNumView.setText(formatter.format(prizeSeconds / 100000000.0) + "");
                bonusUnitView.setText("亿");
            } else if (prizeSeconds >= 10000) {
                bonusNumView.setText(prizeSeconds / 10000L + "");
                bonusUnitView.setText("万");
            } else if (prizeSeconds > 0) {
                bonusNumView.setText(prizeSeconds + "");
                bonusUnitView.setText("元");
            } else {
                bonusNumView.setText("-");
                bonusUnitView.setText("");
                if (nextFlag) {
                    bonusTextView.setText(context.getResources().getString(R.string.fantasy_next_bonus));
                } else {
                    bonusTextView.setText(context.getResources().getString(R.string.fantasy_bonus));
                }
            }

            // plannedTime is in seconds, so it is multiplied by 1000L for Date; both formats use
            // the device's default time zone and locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            long plannedTimeSeconds = collectConfig.plannedTime;

            // A planned time of 0 or less shows a dash with the plain or next-session label
            // instead of a clock time.
            if (plannedTimeSeconds > 0) {
                String time = timeFormat.format(new Date(plannedTimeSeconds * 1000L));

                timeView.setText(time);

                timeTextView.setText(formatTimeText(plannedTimeSeconds));
            } else {
                timeView.setText("-");

                if (nextFlag) {
                    timeTextView.setText(context.getResources().getString(R.string.fantasy_next_time));
                } else {
                    timeTextView.setText(context.getResources().getString(R.string.fantasy_time));
                }
            }
        } else {
            // With no config, both values show dashes and the unit view keeps its previous text.
            if (nextFlag) {
                timeTextView.setText(context.getResources().getString(R.string.fantasy_next_time));
                timeView.setText("-");

                bonusTextView.setText(context.getResources().getString(R.string.fantasy_next_bonus));
                bonusNumView.setText("-");
            } else {
                timeTextView.setText(context.getResources().getString(R.string.fantasy_time));
                timeView.setText("-");

                bonusTextView.setText(context.getResources().getString(R.string.fantasy_bonus));
                bonusNumView.setText("-");
            }
        }

        if (FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn()) {
            avatarView.setUrl(FantasySdk.getProvider().getAvatarUrl());
        } else {
            avatarView.setUrl(null);
        }

        // FantasyViewUtils decides whether the logout view is shown.
        FantasyViewUtils.setShareVisibility(logoutView);

        reset();
    }

    /**
     * timestamp is in seconds. Anything before tomorrow's midnight, past times included, is
     * labelled today; anything before the following midnight is tomorrow; later times get a
     * yyyy-MM-dd date. Example: with midnight M, M + 90,000 is under M + 172,800, so tomorrow. Day
     * boundaries are fixed 86,400-second steps from today's local midnight.
     */
    private String formatTimeText(long timestamp) {
        long secondsOfDay = TimeUnit.DAYS.toSeconds(1);
        long midnightTimestamp = getTodayStartSeconds();

        if (timestamp < midnightTimestamp + secondsOfDay) {
            return context.getResources().getString(R.string.fantasy_today_time);
        } else if (timestamp < midnightTimestamp + 2 * secondsOfDay) {
            return context.getResources().getString(R.string.fantasy_tomorrow_time);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(new Date(timestamp * 1000L));
        }
    }

    /**
     * Local midnight of the current day in epoch seconds, taken from a Calendar in the default
     * time zone with hour, minute, second and millisecond cleared.
     */
    private long getTodayStartSeconds() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Does nothing while the relive task view is visible. Otherwise, for an Activity context, it
     * shows the update widget, using the send-card texts when updateVersionSend is enabled and the
     * plain update texts when it is not.
     */
    @Override
    public void refresh() {
        if (reliveTaskView != null && reliveTaskView.getVisibility() == View.VISIBLE) {

        } else {
            if (FantasySettings.getInstance().updateVersionSend.isEnabled() && context instanceof Activity) {
                FantasyWidgetManager.getInstance().show((Activity) context,
                        true, context.getString(R.string.fantasy_update_send_card),
                        context.getString(R.string.fantasy_update_version_enter_send),
                        context.getString(R.string.fantasy_update_need_card));
            } else if (context instanceof Activity) {
                FantasyWidgetManager.getInstance().show((Activity) context,
                        true, context.getString(R.string.fantasy_update_version),
                        context.getString(R.string.fantasy_update_version_enter_no_send),
                        context.getString(R.string.fantasy_update_right_now));
            }
        }
    }

}
