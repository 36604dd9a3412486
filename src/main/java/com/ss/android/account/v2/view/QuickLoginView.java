/*
 * Self-contained login panel, shown without a dialog, that inflates a layout supplied by the
 * caller. That layout must contain phone, WeChat, QQ and Weibo buttons and may contain a title. A
 * tap opens the phone login activity or the third-party authorize page and, when a source and
 * position were set, logs a register_new event for that route. The view subscribes to login-state
 * changes only while attached to a window, though the callback does nothing.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

/**
 * 不带dialog的登录组件
 * 包含 手机、微信、QQ、微博 的登录
 */
public class QuickLoginView extends LinearLayout implements
        View.OnClickListener, LoginStateListener {
    private View mobileLoginView;
    private View wechatLoginView;
    private View qqLoginView;
    private View weiboLoginView;

    private Context context;
    private SpipeData accountManager;
    private TextView loginTitle;

    /**
     * Both stay null until setLoginSource is called; until then the phone-login intent carries
     * null extras and no click is tracked.
     */
    private AccountLoginDialog.Source source;
    private AccountLoginDialog.Position position;

    /**
     * Convenience constructor for panels built in code, with no attributes and default style 0.
     */
    public QuickLoginView(Context context, int layoutId) {
        this(context, null, 0, layoutId);
    }

    public QuickLoginView(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle);
        initView(layoutId);
    }

    private void initView(int layoutId) {
        context = getContext();
        accountManager = SpipeData.getInstance();
        // Inflates the layout directly into this LinearLayout, so its views become children here
        // and the lookups below find them.
        inflate(context, layoutId, this);

        setOrientation(VERTICAL);
        // Being clickable, the panel consumes taps on its empty areas instead of passing them to
        // views behind it.
        setClickable(true);
        setBackgroundResource(ColorUtils.resolveColorRes(R.color.material_default_window_bg));

        setGravity(Gravity.CENTER);

        // No null checks follow, so a layout missing any of the four button ids fails here.
        mobileLoginView = findViewById(R.id.mobile_login);
        wechatLoginView = findViewById(R.id.wechat_login);
        qqLoginView = findViewById(R.id.qq_login);
        weiboLoginView = findViewById(R.id.weibo_login);
        // The title view may be absent from the layout; setLoginTitle checks for null.
        loginTitle = (TextView) findViewById(R.id.login_title);

        mobileLoginView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);

        // Converts 4 dp to pixels for the device density (8 px at density 2.0) and applies it as
        // elevation to each button; ViewCompat does nothing where elevation is unsupported.
        float elevation = UIUtils.dip2Px(context, 4f);
        ViewCompat.setElevation(mobileLoginView, elevation);
        ViewCompat.setElevation(wechatLoginView, elevation);
        ViewCompat.setElevation(qqLoginView, elevation);
        ViewCompat.setElevation(weiboLoginView, elevation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment and is undone in onDetachedFromWindow, so the
        // account singleton does not hold a detached panel.
        accountManager.addLoginListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        accountManager.removeLoginListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isValidClick rejects are ignored entirely: nothing is launched
        // and nothing is tracked.
        if (ClickUtils.isValidClick()) {
            int id = v.getId();
            if (id == R.id.mobile_login) {
                Intent intent = new Intent(context, AccountLoginActivity.class);
                intent.putExtra("source", source);
                intent.putExtra("position", position);
                intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.LOGIN);
                // The context here comes from getContext and may not be an activity, and starting
                // an activity from a non-activity context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                trackLoginClick("quick_login_mobile");
            } else if (id == R.id.wechat_login) {
                // Without WeChat installed only a toast is shown, and the click is not tracked.
                if (!ThirdPartyLoginHelper.isWeixinInstalled(context)) {
                    UIUtils.displayToast(context, context.getString(R.string.toast_weixin_not_install));
                } else {
                    openAuthorize("weixin");
                    trackLoginClick("quick_login_weixin");
                }
            } else if (id == R.id.qq_login) {
                // QQ and Weibo skip any install check and are always tracked after launch.
                openAuthorize("qzone_sns");
                trackLoginClick("quick_login_qq");
            } else if (id == R.id.weibo_login) {
                openAuthorize("sina_weibo");
                trackLoginClick("quick_login_sinaweibo");
            }
        }
    }

    /**
     * 登录埋点设置
     */
    private void trackLoginClick(String platform) {
        // Both source and position must be set; if either is null nothing is logged. The event
        // passes the platform label, two zero numbers and JSON that carries both values.
        if (source != null && position != null) {
            JSONObject params = EventParamsBuilder.appendParams(
                    EventParamsBuilder.buildParams("source", source.source),
                    "position", position.position);
            EventTracker.onEvent(context, "register_new",
                    platform, 0, 0, params);
        }
    }

    /**
     * 设置登录来源（位置）
     */
    public void setLoginSource(AccountLoginDialog.Source source, AccountLoginDialog.Position position) {
        // Call this before any taps if the phone page should receive a source and position and if
        // clicks should be tracked.
        this.source = source;
        this.position = position;
    }

    /**
     * 调起授权登录页面
     */
    private void openAuthorize(String platform) {
        // ActivityUtils resolves an activity from the view's context; when none is found, nothing
        // is launched.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
        }
    }

    public void setLoginTitle(CharSequence loginTitle) {
        // Null when the inflated layout has no login_title view, and the call is then ignored.
        if (this.loginTitle != null) {
            this.loginTitle.setText(loginTitle);
        }
    }

    /**
     * Empty: subscribing keeps the panel registered, but nothing in the UI reacts to login
     * changes.
     */
    @Override
    public void onLoginStateChanged(boolean isLogin, int loginType) {

    }
}
