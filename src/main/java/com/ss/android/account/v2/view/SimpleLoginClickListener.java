/*
 * Single click handler for NewSimpleAccountLoginView that dispatches on each view's string tag
 * rather than its id. Each route opens a login page or authorizes a platform, notifies the
 * optional loginTracker with the dialog's recommend-register source, and logs a register_new event
 * through trackLoginClick. After a handled route the host login dialog, if any, is dismissed. The
 * one-tap and close routes return early after doing their own work. WeChat and QQ require the
 * agreement checkbox, when present, to be checked.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import org.json.JSONObject;

class SimpleLoginClickListener implements View.OnClickListener {
    final NewSimpleAccountLoginView view;

    SimpleLoginClickListener(NewSimpleAccountLoginView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isValidClick()) {
            // setTagToView runs before the clicked view's tag is read; getTag must not be null
            // here, or toString fails.
            view.setTagToView(view.clickTag);
            switch (v.getTag().toString()) {
                case "click_phone":
                    Intent intent = new Intent(view.context, AccountLoginActivity.class);
                    // Caller extras go in first, so the source, position and account-type extras
                    // below replace any keys with the same names.
                    if (view.extras != null) {
                        intent.putExtras(view.extras);
                    }
                    intent.putExtra("source", view.source);
                    intent.putExtra("position", view.position);
                    // isRegister selects REGISTER or LOGIN mode for the phone page.
                    intent.putExtra("extra_account_type", view.isRegister ?
                            AccountLoginActivity.AccountAction.REGISTER : AccountLoginActivity.AccountAction.LOGIN);
                    Activity activity = ActivityUtils.getActivity(view.context);
                    // Result mode needs a non-negative request code and an activity that can be
                    // resolved; with requestCode -1, for example, it falls back to a plain
                    // NEW_TASK launch that returns no result.
                    if (view.requestCode >= 0 && activity != null) {
                        //如果需要结果，则提前关闭对话框
                        if (view.loginDialog != null) {
                            view.loginDialog.hideDialog();
                        }
                        activity.startActivityForResult(intent, view.requestCode);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.context.startActivity(intent);
                    }
                    // Both tracker and dialog must exist, because the register source is read from
                    // the dialog.
                    if (view.loginTracker != null && view.loginDialog != null) {
                        view.loginTracker.onMobileLoginClick(view.loginDialog.getRecommendRegisterSource());
                    }
                    view.trackLoginClick("quick_login_mobile");
                    break;
                case "click_wechat":
                    // A missing checkbox counts as agreed; an unchecked one shows the tip and
                    // returns before any launch, tracking or dismiss.
                    if (view.agreementCheckBox != null && !view.agreementCheckBox.isChecked()) {
                        view.showAgreementTip();
                        return;
                    }
                    if (!ThirdPartyLoginHelper.isWeixinInstalled(view.context)) {
                        UIUtils.displayToast(view.context,
                                view.context.getString(R.string.toast_weixin_not_install));
                        // Returning here keeps the dialog open so the user can pick another route.
                        return;
                    } else {
                        view.openAuthorize("weixin");
                        if (view.loginTracker != null && view.loginDialog != null) {
                            view.loginTracker.onWeixinLoginClick(view.loginDialog.getRecommendRegisterSource());
                        }
                        view.trackLoginClick("quick_login_weixin");
                    }
                    break;
                case "click_qq":
                    if (view.agreementCheckBox != null && !view.agreementCheckBox.isChecked()) {
                        view.showAgreementTip();
                        return;
                    }
                    view.openAuthorize("qzone_sns");
                    if (view.loginTracker != null && view.loginDialog != null) {
                        view.loginTracker.onQQLoginClick(view.loginDialog.getRecommendRegisterSource());
                    }
                    view.trackLoginClick("quick_login_qq");
                    break;
                case "click_weibo":
                    // Weibo launches without consulting the agreement checkbox.
                    view.openAuthorize("sina_weibo");
                    if (view.loginTracker != null && view.loginDialog != null) {
                        view.loginTracker.onWeiboLoginClick(view.loginDialog.getRecommendRegisterSource());
                    }
                    view.trackLoginClick("quick_login_sinaweibo");
                    break;
                case "click_toutiao":
                    // With a one-tap helper, the chain login starts and the method returns,
                    // leaving the dialog open for SimpleShareLoginCallback to dismiss on success;
                    // without one, it falls through to the common dismiss.
                    if (view.toutiaoLogin != null) {
                        view.toutiaoLogin.loginByChain();
                        view.trackLoginClick("quick_login_toutiao");
                        return;
                    }
                    break;
                case "click_close_btn":
                    // The close event reads view.source.source, so source must be set whenever a
                    // dialog is attached.
                    if (view.loginDialog != null) {
                        JSONObject jsonObject = new JSONObject();
                        EventParamsBuilder.appendParams(jsonObject,
                                "step", "quick_login_close",
                                "source", view.source.source, "recommend_register_source",
                                view.loginDialog.getRecommendRegisterSource());
                        AppLogger2.onEvent("register_new", jsonObject);
                        view.loginDialog.dismiss();
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Common exit: the phone, WeChat, QQ and Weibo routes and unmatched tags end by
            // dismissing the attached dialog.
            if (view.loginDialog != null) {
                view.loginDialog.dismiss();
            }
        }
    }
}
