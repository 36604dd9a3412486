/*
 * Drives the SMS login screen. sendAuthCode posts a code request and starts a once-per-second
 * countdown on the main handler; new sends are blocked until the countdown reaches 0. login posts
 * the number and the code to the SMS login URL. Both requests go through
 * BaseAccountPresenter.post, so replies arrive on the main thread and only while the view is
 * attached. A picture-code error makes the view collect a code, and the same call is then retried
 * with it.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.customview.dialog.AccountConfirmDialog;
import com.ss.android.account.v2.view.AccountLoginView;
import com.ss.android.account.v2.view.PasswordLoginFragment;
import com.ss.android.messagebus.MessageBus;

import org.json.JSONObject;

/**
 * Mobile number and SMS code login: sends the code with a 60 s resend countdown and logs in with
 * it.
 */
public class AccountLoginPresenter extends BaseAccountPresenter<AccountLoginView> {
    private static final int RESEND_SECONDS = 60;
    /**
     * 0 means a new code may be sent. startCountdown sets it to 60, and it returns to 0 through
     * stopCountdown, through a detached view, or when the tick counts down.
     */
    private int countdown;
    /**
     * Kept so stopCountdown can remove the pending tick from the main handler.
     */
    private Runnable countdownTick;

    public AccountLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void init(Bundle arguments, Bundle savedState) {
        super.init(arguments, savedState);
        // With extra_auto_send_code set, the code is requested as soon as the presenter starts,
        // using the number passed in.
        if (arguments != null && arguments.getBoolean("extra_auto_send_code")) {
            sendAuthCode(arguments.getString("extra_mobile_num"), null);
        }
    }

    /**
     * Returns false without a request when the number is not a mobile number or a code was sent
     * less than 60 s ago.
     */
    public boolean sendAuthCode(final String mobile, String captcha) {
        if (!isViewAttached()) {
            return false;
        }
        if (!isMobileValid(mobile)) {
            getView().dismissLoading();
            return false;
        }
        // Checked after validation, so an invalid number still dismisses loading even during a
        // countdown.
        if (countdown > 0) {
            return false;
        }
        // The countdown starts before the reply arrives, so a second tap is refused at once;
        // onError resets it.
        startCountdown();
        post(SEND_CODE_URL, params("mobile", mobile, "type", "24", "captcha", captcha), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(int errorCode, String description) {
                stopCountdown();
                // A picture code is required. The countdown was reset above so the retry is not
                // blocked. The view collects the code with mode 0 for a code request, and
                // confirming runs sendAuthCode again with it.
                if (errorCode == ERROR_NEED_CAPTCHA) {
                    getView().submitLogin(mobile, null, 0, new AccountConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String verifyCode) {
                            sendAuthCode(mobile, verifyCode);
                        }
                    });
                } else {
                    getView().showErrorMessage(description);
                }
            }
        });
        return true;
    }

    private void startCountdown() {
        countdown = RESEND_SECONDS;
        countdownTick = new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    countdown = 0;
                    return;
                }
                // Trace: startCountdown sets 60, so the view receives 60, 59, and so on down to 0,
                // one second apart. The tick that shows 0 posts no further tick.
                getView().setLoginMode(countdown);
                if (countdown > 0) {
                    countdown--;
                    getMainHandler().postDelayed(this, 1000L);
                }
            }
        };
        getMainHandler().post(countdownTick);
    }

    private void stopCountdown() {
        countdown = 0;
        // Removing the queued tick keeps it from running again; the view is reset to mode 0
        // directly below.
        getMainHandler().removeCallbacks(countdownTick);
        if (isViewAttached()) {
            getView().setLoginMode(0);
        }
    }

    public void login(String mobile, String code, boolean privacyChecked) {
        login(mobile, code, privacyChecked, null);
    }

    private void login(final String mobile, final String code, final boolean privacyChecked, String captcha) {
        if (!isViewAttached()) {
            return;
        }
        // Privacy is checked before the number, so an unchecked clause shows its error even when
        // the number is also invalid.
        if (!checkPrivacy(privacyChecked)) {
            return;
        }
        if (!isMobileValid(mobile)) {
            getView().dismissLoading();
            return;
        }
        getView().showProgress();
        post(SMS_LOGIN_URL, params("mobile", mobile, "code", code, "captcha", captcha), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                getView().hideProgress();
                onLoginSuccess(data, 1);
            }

            @Override
            public void onError(int errorCode, String description) {
                getView().hideProgress();
                if (errorCode == ERROR_NEED_CAPTCHA) {
                    // Mode 1 marks this as the login request for the view. Confirming reruns login
                    // with the same number, code and privacy state plus the picture code.
                    getView().submitLogin(mobile, code, 1, new AccountConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String verifyCode) {
                            login(mobile, code, privacyChecked, verifyCode);
                        }
                    });
                } else {
                    getView().showErrorMessage(description);
                }
            }
        });
    }

    /**
     * The user closed the progress dialog: the pending login's reply is ignored.
     */
    public void onProgressDismissed() {
        // Bumps the request serial; the pending reply's main-thread runnable then sees a newer
        // serial and returns without calling back.
        cancelRequest();
    }

    public void switchToPasswordLogin(String mobile) {
        // Passes the typed number on in extra_mobile_num so the password screen's presenter init
        // can hand it to its view.
        MessageBus.post(new NextFragmentEvent(PasswordLoginFragment.newInstance(mobileArgs(mobile))));
    }
}
