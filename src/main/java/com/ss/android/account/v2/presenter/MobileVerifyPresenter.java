package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Handler;

import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.mobile.model.MobileMessage;
import com.ss.android.account.activity.mobile.model.MobileSuccessMessage;
import com.ss.android.account.activity.mobile.view.dialog.MobileVerifyDialog;
import com.ss.android.account.mvp.AccountView;

import org.json.JSONObject;

/**
 * Requests of the account settings screen: SMS codes to the bound mobile (with the picture code
 * the server may ask for) and unbinding a platform. Code results go to the handler as message 10
 * with a MobileSuccessMessage, or a plain MobileMessage when they fail.
 */
public class MobileVerifyPresenter extends BaseAccountPresenter<AccountView> {
    static final String REFRESH_CAPTCHA_URL = PASSPORT_HOST + "/passport/refresh_captcha/";
    private final Handler handler;

    public MobileVerifyPresenter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * An empty mobile means the account's own number; captcha is null until the server asks.
     */
    public void sendVerifyCode(final MobileVerifyDialog dialog, String mobile, String captcha, final int type) {
        post(SEND_CODE_URL, params("mobile", mobile, "type", String.valueOf(type), "captcha", captcha),
                new RequestCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        handler.obtainMessage(10, new MobileSuccessMessage()).sendToTarget();
                    }

                    @Override
                    public void onError(int errorCode, String description) {
                        handler.obtainMessage(10, new MobileMessage()).sendToTarget();
                        if (errorCode == ERROR_NEED_CAPTCHA) {
                            refreshVerifyCode(dialog, type);
                        } else {
                            showError(getView(), description);
                        }
                    }
                });
    }

    public void refreshVerifyCode(final MobileVerifyDialog dialog, final int type) {
        post(REFRESH_CAPTCHA_URL, params("scenario", String.valueOf(type)), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                dialog.show(data.optString("captcha"), type);
            }

            @Override
            public void onError(int errorCode, String description) {
                showError(getView(), description);
            }
        });
    }

    /**
     * Success refreshes the session, which brings the new bindings.
     */
    public void unbind(String platform) {
        post(SpipeData.buildLogoutUrl(platform), params(), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                SpipeData.getInstance().refreshSession(getContext());
            }

            @Override
            public void onError(int errorCode, String description) {
                showError(getView(), description);
            }
        });
    }
}
