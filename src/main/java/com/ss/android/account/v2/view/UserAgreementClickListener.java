/*
 * Opens the user agreement page in BrowserActivity from PrivacyClauseBaseFragment, with the
 * use_swipe flag set and the agreement title passed.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.zenretor.android.R;

class UserAgreementClickListener implements View.OnClickListener {
    final PrivacyClauseBaseFragment fragment;

    UserAgreementClickListener(PrivacyClauseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses the fragment's activity and fragment.startActivity, so the fragment must be
        // attached when tapped. The same URL constant serves the agreement link of
        // NewSimpleAccountLoginView.
        Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
        intent.setData(Uri.parse(PrivacyClauseBaseFragment.USER_AGREEMENT_URL));
        intent.putExtra("use_swipe", true);
        intent.putExtra("title", fragment.getString(R.string.user_agreement_title));
        fragment.startActivity(intent);
    }
}
