/*
 * Entry activity that sets the cold-start timing flag, launches StartableSplashActivity and logs
 * the "redbadge_splash" event. It then sets the red badge manager inactive and finishes itself at
 * once, so it never stays on screen.
 */
package com.zenretor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.article.common.monitor.StartupTimer;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.newmedia.redbadge.RedBadgeManager;

public class RedbadgeSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupTimer.isColdStartTimingStart = true;
        startActivity(new Intent(this, StartableSplashActivity.class));
        AppLogger2.logEvent("redbadge_splash");
        RedBadgeManager.getInstance(this).setActive(false);
        finish();
    }
}
