/*
 * Gives the account presenters one request path. post runs a passport POST on a new thread and
 * turns the reply into an error code (0 for success) and a description. It hands them to a
 * RequestCallback on the main handler only if the view is still attached and the serial is
 * unchanged. params builds request lists without empty values. onLoginSuccess parses a login reply
 * with AccountSessionData.parseUserInfo, stores it in SpipeData, and posts the profile step or the
 * finish event. Third-party login start, privacy and number checks, and event logging are also
 * shared here.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDelegate;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.mvp.AccountView;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.MvpView;
import com.ss.android.account.session.AccountSessionData;
import com.ss.android.account.v2.view.AccountLoginViewContract;
import com.ss.android.account.v2.view.PrivacyClauseBaseFragment;
import com.ss.android.account.v2.view.ProfileFragment;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.zenretor.android.R;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.messagebus.MessageBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared work of the account presenters: the passport requests, which run in the background and
 * report on the main thread, and what follows a successful login.
 */
public abstract class BaseAccountPresenter<V extends MvpView> extends BasePresenter<V> {
    static final String PASSPORT_HOST = "https://isub.service.example";
    static final String SEND_CODE_URL = PASSPORT_HOST + "/passport/mobile/send_code/";
    static final String SMS_LOGIN_URL = PASSPORT_HOST + "/passport/mobile/sms_login/";
    static final String PASSWORD_LOGIN_URL = PASSPORT_HOST + "/passport/mobile/login/";
    /** Error code of a reply that wants a picture verification code first. */
    static final int ERROR_NEED_CAPTCHA = 1101;
    static final int ERROR_ACCOUNT_NOT_EXIST = 1011;
    static final int ERROR_WRONG_PASSWORD = 1009;
    /**
     * Request code for the authorization screen started by loginWithPlatform; the result comes
     * back through the view's activity-result handling.
     */
    private static final int REQUEST_AUTHORIZE = 1102;

    /**
     * Extra parameters attached to every register_new event that logEvent sends; it stays null
     * until setEventParams is called.
     */
    protected JSONObject eventParams;
    /** Bumped to drop the reply of a request the user gave up on. */
    private int requestSerial;

    /** Reply of one passport request. */
    protected interface RequestCallback {
        void onSuccess(JSONObject data);

        void onError(int errorCode, String description);
    }

    public BaseAccountPresenter(Context context) {
        super(context);
    }

    /** The number that the step before handed on (mobileArgs) fills the view's number field. */
    @Override
    public void init(Bundle arguments, Bundle savedState) {
        // Only views implementing AccountLoginViewContract receive the number; a missing or empty
        // number does nothing.
        String mobile = arguments != null ? arguments.getString("extra_mobile_num") : null;
        if (!StringUtils.isEmpty(mobile) && getView() instanceof AccountLoginViewContract) {
            ((AccountLoginViewContract) getView()).startPlatformLogin(mobile);
        }
    }

    public void setEventParams(JSONObject eventParams) {
        this.eventParams = eventParams;
    }

    public void logEvent(String label) {
        EventTracker.onEvent(getContext(), "register_new", label, 0L, 0L, eventParams);
    }

    /**
     * Third-party login needs the platform's app; with it, the platform's authorization screen signs in.
     */
    public void loginWithPlatform(String platform) {
        if (!isViewAttached() || !(getView() instanceof AccountLoginViewContract)) {
            return;
        }
        AccountLoginViewContract view = (AccountLoginViewContract) getView();
        Context context = getContext();
        // weixin and qzone_sns are checked through ThirdPartyLoginHelper. Any other platform name
        // is checked against the Weibo package, and the toast below makes the same three-way
        // choice.
        boolean installed = "weixin".equals(platform) ? ThirdPartyLoginHelper.isWeixinInstalled(context)
                : "qzone_sns".equals(platform) ? ThirdPartyLoginHelper.isQqInstalled(context)
                : AppInstallUtils.isAppInstalled(context, "com.sina.weibo");
        if (!installed) {
            view.showToast(context.getString("weixin".equals(platform) ? R.string.toast_weixin_not_install
                    : "qzone_sns".equals(platform) ? R.string.toast_qq_not_install : R.string.toast_weibo_not_install));
            return;
        }
        view.startActivityForResult(new Intent(context, AuthorizeActivity.class).putExtra("platform", platform),
                REQUEST_AUTHORIZE);
    }

    /** Shows the privacy clause error on the view when the clause is not checked. */
    protected boolean checkPrivacy(boolean privacyChecked) {
        // Returns the flag unchanged; the view type only decides whether the error is shown.
        if (!privacyChecked && getView() instanceof PrivacyClauseBaseFragment) {
            ((PrivacyClauseBaseFragment) getView()).showPrivacyClauseError();
        }
        return privacyChecked;
    }

    protected static Bundle mobileArgs(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_mobile_num", mobile);
        return bundle;
    }

    protected void showError(AccountView view, String description) {
        view.showToast(StringUtils.isEmpty(description)
                ? getContext().getString(R.string.ss_error_unknown) : description);
    }

    protected static boolean isMobileValid(String mobile) {
        // Exactly eleven digits starting with 1. For example, 12345678901 passes, but ten digits,
        // spaces or a + prefix fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    protected void cancelRequest() {
        // Makes the serial held by any pending post stale, so its reply is dropped.
        requestSerial++;
    }

    protected void post(final String url, final List<NameValuePair> params, final RequestCallback callback) {
        // Each post takes a fresh serial, which also makes earlier pending replies stale. Only the
        // newest request's reply reaches its callback.
        final int serial = ++requestSerial;
        final Context context = getContext();
        new Thread("AccountRequest") {
            @Override
            public void run() {
                // 18 remains when the reply is empty or a failure reply has no data object; 0
                // marks success.
                int error = 18;
                String description = null;
                JSONObject data = null;
                try {
                    String response = LoginHelper.executePost(-1, url, params);
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        data = json.optJSONObject("data");
                        if ("success".equals(json.optString("message"))) {
                            error = 0;
                        } else if (data != null) {
                            error = data.optInt("error_code", error);
                            description = data.optString("description", null);
                        }
                    }
                } catch (Throwable e) {
                    error = AccountDelegate.getInstance().getErrorCode(context, e);
                }
                final int code = error;
                // Without the server's own words, the message for the error code (e.g. no connection).
                final String desc = description == null && error != 0
                        ? context.getString(TtUtils.getErrorMessageRes(error)) : description;
                // onSuccess never receives null; a success reply without data yields an empty
                // object.
                final JSONObject result = data != null ? data : new JSONObject();
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread when the reply is delivered. A bumped serial
                        // or a detached view drops the reply without calling either method.
                        if (serial != requestSerial || !isViewAttached()) {
                            return;
                        }
                        if (code == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(code, desc);
                        }
                    }
                });
            }
        }.start();
    }

    protected static List<NameValuePair> params(String... keysAndValues) {
        List<NameValuePair> list = new ArrayList<>();
        // Reads the arguments as key-value pairs. Pairs with a null or empty value are skipped,
        // and an odd trailing key is ignored; for example, params("a", "1", "b", null, "c") gives
        // only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (!StringUtils.isEmpty(keysAndValues[i + 1])) {
                list.add(new NameValuePair(keysAndValues[i], keysAndValues[i + 1]));
            }
        }
        return list;
    }

    /**
     * Stores the signed-in user, then asks a new user for a profile or ends the login flow.
     */
    protected void onLoginSuccess(JSONObject data, int loginMethod) {
        AccountSessionData.LoginStateData info;
        try {
            info = AccountSessionData.parseUserInfo(data);
        } catch (Exception e) {
            // An unparsable reply ends here without storing a user or posting any event.
            return;
        }
        SpipeData spipeData = SpipeData.getInstance();
        // Same shape as AccountSessionData's success message (what 1001, LoginStateData in obj),
        // but arg1 and arg2 are left at 0.
        spipeData.handleLoginState(Message.obtain(null, 1001, info));
        spipeData.setLoginMethod(loginMethod);
        // Stores null when the reply has no mobile field.
        AccountDelegate.getInstance().setLastLoginMobile(data.optString("mobile", null));
        // New users go on to the profile step; others end the flow with FinishEvent(true).
        if (info.newUser) {
            MessageBus.post(new NextFragmentEvent(new ProfileFragment()));
        } else {
            MessageBus.post(new FinishEvent(true));
        }
    }
}
