/*
 * Dialog button listener that turns notifications on in the shared MessageConfig instance on any
 * press; its disagree counterpart sets the same flag to false.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.newmedia.message.MessageConfig;

class PrivacyAgreeClickListener implements DialogInterface.OnClickListener {
    final SplashController activity;

    PrivacyAgreeClickListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageConfig.getInstance().setNotifyEnabled(true);
    }
}
