/*
 * Fragment that offers other sign-in routes: one-tap login through AccountShareHelper, phone
 * login, and WeChat, QQ and Weibo authorization. Views are bound in onCreateView, while listeners
 * and account helpers are set up only in onActivityCreated; after that, the share callback fills
 * in the avatar and name. The fragment listens for login-state changes and, after a successful
 * login inside MoreMethodLoginActivity, backs out of that activity. onDestroy releases the share
 * helper and removes the listener.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.share.AccountShareHelper;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.theme.ClickTracker;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.account.AccountBridge;
import com.zenretor.android.R;

public class MoreLoginFragment extends BaseFragment implements LoginStateListener {
    /**
     * Set from getContext in initAccount, so it stays null until onActivityCreated runs; the
     * login-state callback checks for that.
     */
    Context context;
    /**
     * Avatar and name views are package-visible so ShareLoginCallback can fill them.
     */
    AsyncImageView headImage;
    TextView userName;
    private Button confirmButton;
    // 手机号登录
    private ImageView phoneLoginImage;
    // 微信登录
    private ImageView wechatLoginImage;
    // QQ登录
    private ImageView qqLoginImage;
    // 新浪登录
    private ImageView weiboLoginImage;

    private SpipeData accountManager;
    private AccountShareHelper shareManager;
    /**
     * Bridge module that the click listener uses to open the phone login page.
     */
    AccountBridge loginDialogService;

    /**
     * One listener instance handles all five buttons and branches on view id.
     */
    View.OnClickListener clickListener = new MoreLoginClickListener(this);

    /**
     * Receives shared-account info and the result of a one-tap login.
     */
    private AccountShareHelper.ShareCallback shareCallback = new ShareLoginCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewGroup = inflater.inflate(R.layout.more_login_fragment, container, false);
        bindViews(viewGroup);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindClickListeners();
        initAccount();
    }

    private void bindViews(View fragmentView) {
        headImage = (AsyncImageView) fragmentView.findViewById(R.id.more_login_head_image);
        userName = (TextView) fragmentView.findViewById(R.id.more_login_user_name);

        confirmButton = (Button) fragmentView.findViewById(R.id.more_login_btn_confirm);

        phoneLoginImage = (ImageView) fragmentView.findViewById(R.id.more_login_phone);
        wechatLoginImage = (ImageView) fragmentView.findViewById(R.id.more_login_wechat);
        qqLoginImage = (ImageView) fragmentView.findViewById(R.id.more_login_qq);
        weiboLoginImage = (ImageView) fragmentView.findViewById(R.id.more_login_weibo);

        // Click tracking is turned off for the four platform icons but left as is for the confirm
        // button.
        ClickTracker.setTrackEnabled(phoneLoginImage, false);
        ClickTracker.setTrackEnabled(wechatLoginImage, false);
        ClickTracker.setTrackEnabled(qqLoginImage, false);
        ClickTracker.setTrackEnabled(weiboLoginImage, false);
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(clickListener);
        phoneLoginImage.setOnClickListener(clickListener);
        wechatLoginImage.setOnClickListener(clickListener);
        qqLoginImage.setOnClickListener(clickListener);
        weiboLoginImage.setOnClickListener(clickListener);
    }

    private void initAccount() {
        context = getContext();
        loginDialogService = ModuleContainer.getModule(AccountBridge.class);
        shareManager = new AccountShareHelper(context);
        shareManager.syncAccountShare();
        shareManager.setCallback(shareCallback);

        accountManager = SpipeData.getInstance();
        // Paired with removeLoginListener in onDestroy; without that, the account singleton would
        // keep calling back into a destroyed fragment.
        accountManager.addLoginListener(this);
    }

    /**
     * 调起授权登录页面
     */
    void openAuthorize(String platform) {
        // Does nothing when the fragment has no activity; otherwise it launches AuthorizeActivity
        // with the platform key, for example weixin.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
        }
    }

    /**
     * Needs initAccount to have run, because shareManager is created there and nulled again in
     * onDestroy.
     */
    final void startShareLogin() {
        // 一键登录
        shareManager.loginByChain();
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, int loginChannel) {
        // Acts only on a successful login while hosted by MoreMethodLoginActivity, closing that
        // screen through its back handling; logouts and other hosts are ignored.
        if (isLogin && context != null && context instanceof MoreMethodLoginActivity) {
            ((MoreMethodLoginActivity) context).onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is unregistered and dropped, so no share login can start after this.
        shareManager.unregister();
        shareManager = null;
        // Balances the addLoginListener call made in initAccount.
        accountManager.removeLoginListener(this);
    }

}
