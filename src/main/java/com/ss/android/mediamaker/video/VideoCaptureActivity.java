/*
 * Full-screen activity for capturing video whose whole content is a VideoCaptureFragment. The
 * static start method builds the launching intent, and onCreate hands all of that intent's extras
 * to the fragment as its arguments. Back presses are routed to the fragment.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

/**
 * 视频拍摄
 */

public class VideoCaptureActivity extends TransitionActivity {

    private VideoCaptureFragment fragment;

    /**
     * A negative animType leaves the transition extra unset, so -1 adds only the destination
     * intent extra.
     */
    public static void start(Context context, Intent destIntent, int animType) {
        Intent intent = new Intent(context, VideoCaptureActivity.class);
        if (animType >= 0) {
            intent.putExtra("activity_trans_type", animType);
        }
        intent.putExtra("video_capture_dest_intent", destIntent);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is kept on and the window goes full screen, and these flags are set before
        // super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initFragment();
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.fragment).commitAllowingStateLoss();

        setStatusBarColor();
    }

    private void initFragment() {
        Intent intent = getIntent();
        this.fragment = new VideoCaptureFragment();
        // Without an intent the fragment gets no arguments.
        if (intent != null) {
            this.fragment.setArguments(intent.getExtras());
        }
    }

    private void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, ColorUtils.getColor(this, R.color.black, false), false);
    }

    @Override
    public void onBackPressed() {
        // Back presses are handed only to the fragment; super is not called, so the activity does
        // not close by itself.
        if (this.fragment != null) {
            this.fragment.handleBackPressed(false);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.onActivityDestroy(this);
        super.onDestroy();
    }
}
