/*
 * Video editing screen that places a VideoEditFragment over the whole content area, with the
 * launching intent's extras as its arguments. It applies a black status bar, passes back presses
 * to the fragment and reports its own destruction to ActivityHelper.
 */
package com.ss.android.mediamaker.video;

import android.os.Bundle;

import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

/**
 * 视频编辑
 */

public class VideoEditActivity extends TransitionActivity {

    private VideoEditFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is kept in a field so that back presses can reach it.
        this.fragment = new VideoEditFragment();
        this.fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.fragment).commitAllowingStateLoss();

        // This is the same black status bar setup as the cover picking screen.
        StatusBarUtils.setStatusBarColor(this, ColorUtils.getColor(this, R.color.black, false), false);
        StatusBarUtils.setupStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        if (this.fragment == null) {
            super.onBackPressed();
        }
        this.fragment.onBackPressed(false);
    }

    @Override
    protected void onDestroy() {
        // ActivityHelper.onActivityDestroy runs before super.onDestroy.
        ActivityHelper.onActivityDestroy(this);
        super.onDestroy();
    }
}
