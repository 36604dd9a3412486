/*
 * Activity base that picks a transition type and applies it through TransitionHelper both on
 * create and on finish.
 */
package com.ss.android.newmedia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.common.app.BaseActivity;
import com.ss.android.newmedia.helper.TransitionHelper;

public class TransitionActivity extends BaseActivity {
    protected int transType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // custom_trans_animation forces type 3; otherwise activity_trans_type overrides the
            // subclass's preset value, such as SplashAdActivity's 1.
            if (intent.hasExtra("custom_trans_animation")) {
                transType = 3;
            } else {
                transType = intent.getIntExtra("activity_trans_type", transType);
            }
        }
        if (transType == 1) {
            setSwipeEnabled(false);
        }
        TransitionHelper.applyEnter(this, transType);
    }

    public void overrideTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Calls to overridePendingTransition on this activity have no effect; overrideTransition
     * reaches the platform method instead.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    @Override
    public void finish() {
        super.finish();
        TransitionHelper.applyExit(this, transType);
    }
}
