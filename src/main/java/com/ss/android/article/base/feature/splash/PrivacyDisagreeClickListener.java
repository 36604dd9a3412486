/*
 * Turns the MessageConfig notify flag off whichever button fires it; it neither dismisses the
 * dialog nor touches the controller it holds.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.newmedia.message.MessageConfig;

class PrivacyDisagreeClickListener implements DialogInterface.OnClickListener {
    final SplashController activity;

    PrivacyDisagreeClickListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageConfig.getInstance().setNotifyEnabled(false);
    }
}
