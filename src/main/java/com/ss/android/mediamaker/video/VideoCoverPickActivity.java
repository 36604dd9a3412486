/*
 * Cover picking screen that shows a VideoCoverPickFragment over the whole content area. The
 * fragment receives the launching intent's extras as its arguments, and the activity gives itself
 * a black status bar.
 */
package com.ss.android.mediamaker.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

/**
 * 视频封面选择
 */

public class VideoCoverPickActivity extends TransitionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment = new VideoCoverPickFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();

        // The status bar colour is set first, and then setupStatusBar runs.
        StatusBarUtils.setStatusBarColor(this, ColorUtils.getColor(this, R.color.black, false), false);
        StatusBarUtils.setupStatusBar(this);
    }
}
