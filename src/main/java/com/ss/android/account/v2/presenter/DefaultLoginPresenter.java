/*
 * Drives the change-password form by checking the mobile number locally, then posting either an
 * SMS-code request or the number, code and new password to the passport server. Failures come back
 * through the attached LoginFragmentContract view. sendCode and changePassword share no state;
 * changePassword simply sends whatever code the user typed. A successful change posts a
 * FinishEvent on the MessageBus, so the listener of that bus ends the flow.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;

import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.v2.view.LoginFragmentContract;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import org.json.JSONObject;

/**
 * Sets a new password after the mobile number is confirmed with an SMS code.
 */
public class DefaultLoginPresenter extends BaseAccountPresenter<LoginFragmentContract> {
    /**
     * Built from the base presenter's PASSPORT_HOST, so it follows whatever host that constant
     * holds.
     */
    static final String CHANGE_PASSWORD_URL = PASSPORT_HOST + "/passport/password/change/";

    public DefaultLoginPresenter(Context context) {
        super(context);
    }

    public void sendCode(String mobile) {
        // An invalid number stops here with a toast, and nothing is posted.
        if (!isMobileValid(mobile)) {
            getView().showToast(getContext().getString(R.string.account_mobile_num_error));
            return;
        }
        // Set before the request goes out, so the button is already locked while the call is
        // pending. With BaseLoginFragment, any value above 0 disables sending and shows the
        // number, here "60".
        getView().setResendSeconds(60);
        post(SEND_CODE_URL, params("mobile", mobile, "type", "22"), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(int errorCode, String description) {
                // Going back to 0 re-enables sending, so the user can retry after a failed
                // request.
                getView().setResendSeconds(0);
                showError(getView(), description);
            }
        });
    }

    public void changePassword(String mobile, String code, String password) {
        if (!isMobileValid(mobile)) {
            getView().showToast(getContext().getString(R.string.account_mobile_num_error));
            return;
        }
        post(CHANGE_PASSWORD_URL, params("mobile", mobile, "code", code, "password", password), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Success does not touch the view; closing is left to whoever handles the
                // FinishEvent.
                MessageBus.post(new FinishEvent(true));
            }

            @Override
            public void onError(int errorCode, String description) {
                showError(getView(), description);
            }
        });
    }
}
