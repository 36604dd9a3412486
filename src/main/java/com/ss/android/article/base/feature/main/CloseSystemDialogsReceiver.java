package com.ss.android.article.base.feature.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainHelper for ACTION_CLOSE_SYSTEM_DIALOGS. When the home key or the recent apps
 * key sends the user away from the app, the helper's leaving work runs at once (article data is
 * flushed and AppLog is told the session ends), because onStop may come too late or not at all.
 */
class CloseSystemDialogsReceiver extends BroadcastReceiver {

    final MainHelper helper;

    CloseSystemDialogsReceiver(MainHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            helper.onAppForeground();
        }
    }
}
