/*
 * Opens the user agreement in the in-app BrowserActivity when tapped, launched from the context of
 * NewSimpleAccountLoginView.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.zenretor.android.R;

class SimpleLoginAgreementClickListener implements View.OnClickListener {
    final NewSimpleAccountLoginView view;

    SimpleLoginAgreementClickListener(NewSimpleAccountLoginView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, BrowserActivity.class);
        intent.setData(Uri.parse(PrivacyClauseBaseFragment.USER_AGREEMENT_URL));
        // Extras read by the browser: a use_swipe flag and the localized agreement title.
        intent.putExtra("use_swipe", true);
        intent.putExtra("title", view.context.getString(R.string.user_agreement_title));
        // No NEW_TASK flag is added here, so this launch expects view.context to be an activity
        // context.
        view.context.startActivity(intent);
    }
}
