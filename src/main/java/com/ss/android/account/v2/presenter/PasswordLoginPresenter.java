/*
 * Validates a mobile number and password, posts them to the password-login endpoint and turns the
 * server's reply into view actions. The public login starts with a null captcha. When the server
 * answers ERROR_NEED_CAPTCHA, the view collects a code and the private overload runs again with
 * it, repeating every check. Other known errors open dialogs. retrievePassword and
 * switchToAuthCodeLogin hand the typed number to the next screen through the MessageBus.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.customview.dialog.AccountConfirmDialog;
import com.ss.android.account.v2.view.MobileLoginFragment;
import com.ss.android.account.v2.view.PasswordLoginView;
import com.ss.android.account.v2.view.RetrievePasswordFragment;
import com.ss.android.messagebus.MessageBus;

import org.json.JSONObject;

/**
 * Mobile number and password login.
 */
public class PasswordLoginPresenter extends BaseAccountPresenter<PasswordLoginView> {

    public PasswordLoginPresenter(Context context) {
        super(context);
    }

    public void login(String mobile, String password, boolean privacyChecked) {
        login(mobile, password, privacyChecked, null);
    }

    /**
     * Checks run in a fixed order and the first failure ends the call: a detached view, an
     * unticked privacy box, a bad number, then an empty password. The loading indicator is shown
     * only after all of them pass, so no early return leaves a spinner behind.
     */
    private void login(final String mobile, final String password, final boolean privacyChecked, String captcha) {
        if (!isViewAttached()) {
            return;
        }
        if (!checkPrivacy(privacyChecked)) {
            return;
        }
        if (!isMobileValid(mobile)) {
            getView().showMobileNumError();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            getView().showPasswordError(password);
            return;
        }
        getView().showLoading();
        post(PASSWORD_LOGIN_URL, params("mobile", mobile, "password", password, "captcha", captcha), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                getView().dismissLoading();
                onLoginSuccess(data, 1);
            }

            @Override
            public void onError(int errorCode, String description) {
                // Dismissed before branching, so every error path below starts with no loading
                // indicator.
                getView().dismissLoading();
                if (errorCode == ERROR_NEED_CAPTCHA) {
                    // Example: the first attempt posts captcha null and gets ERROR_NEED_CAPTCHA.
                    // The view asks for a code, and its confirm calls login again with the same
                    // number, password and privacy flag plus that code. This can repeat as long as
                    // the server keeps asking.
                    getView().submitLogin(mobile, password, 0, new AccountConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String verifyCode) {
                            login(mobile, password, privacyChecked, verifyCode);
                        }
                    });
                } else if (errorCode == ERROR_ACCOUNT_NOT_EXIST) {
                    getView().showAccountNotExistDialog();
                } else if (errorCode == ERROR_WRONG_PASSWORD) {
                    getView().showConfirmDialog(mobile);
                } else if (!StringUtils.isEmpty(description)) {
                    getView().showToast(description);
                }
            }
        });
    }

    public void cancelLogin() {
        // Delegates to the base presenter's request cancellation.
        cancelRequest();
    }

    public void retrievePassword(String mobile) {
        MessageBus.post(new NextFragmentEvent(RetrievePasswordFragment.newInstance(mobileArgs(mobile))));
    }

    public void switchToAuthCodeLogin(String mobile) {
        MessageBus.post(new NextFragmentEvent(MobileLoginFragment.newInstance(mobileArgs(mobile))));
    }
}
