/*
 * Share-helper callback for NewSimpleAccountLoginView. It shows which shared account would be used
 * and, when one-tap login succeeds, logs the success and closes the host dialog.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.share.AccountShareHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import org.json.JSONObject;

class SimpleShareLoginCallback implements AccountShareHelper.ShareCallback {
    final NewSimpleAccountLoginView view;

    SimpleShareLoginCallback(NewSimpleAccountLoginView view) {
        this.view = view;
    }

    @Override
    public void onAccountInfo(String avatarUrl, String userName) {
        // The label is the localized prefix string followed directly by the user name, with no
        // separator added here.
        view.associateText.setText(view.context.getResources().getString(R.string.login_associate_tt_acount) +
                userName);
    }

    @Override
    public void onLoginSuccess() {
        // Without an attached dialog a success is neither logged nor dismissed; with one, source
        // must be set because source.source is read.
        if (view.loginDialog != null) {
            JSONObject jsonObject = new JSONObject();
            EventParamsBuilder.appendParams(jsonObject,
                    "step", "quick_login_success_toutiao",
                    "source", view.source.source, "recommend_register_source", "quick_login_toutiao");
            AppLogger2.onEvent("register_new", jsonObject);
            view.loginDialog.dismiss();
        }
    }
}
