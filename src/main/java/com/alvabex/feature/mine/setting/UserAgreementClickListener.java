/*
 * Logs a click_agreement event, then opens the user agreement page in the in-app browser activity
 * under a localized title.
 */
package com.alvabex.feature.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.zenretor.android.R;

class UserAgreementClickListener implements View.OnClickListener {

    final BaseSettingActivity activity;

    UserAgreementClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logMoreTabEvent("click_agreement");
        Intent intent = new Intent(activity, BrowserActivity.class);
        String agreement = "http://agreement.example/user_agreement/?app=video";
        // The page address goes in as the intent data, and the use_anim and use_swipe extras match
        // the ones the account entry passes.
        intent.setData(Uri.parse(agreement));
        intent.putExtra("use_anim", true);
        intent.putExtra("use_swipe", true);
        intent.putExtra("title", activity.getString(R.string.user_agreement_title));
        activity.startActivity(intent);
    }

}
