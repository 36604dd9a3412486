/*
 * Shows the host app's account fragment, obtained from AccountDelegate, inside a container built
 * in code. The activity finishes at once when no fragment is available.
 */
package com.ss.android.account.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.account.AccountDelegate;
import com.ss.android.newmedia.activity.TransitionActivity;

/**
 * Account management screen of a signed-in user; the page itself is the host app's account
 * fragment.
 */
public class AccountActivity2 extends TransitionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction addresses its container by id, so the layout built in code
        // needs one.
        container.setId(View.generateViewId());
        setContentView(container);
        // Only on first creation: after recreation the fragment manager restores the added
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = AccountDelegate.getInstance().getAccountFragment();
            if (fragment == null) {
                finish();
                return;
            }
            // The launching intent's extras become the fragment's arguments, and
            // commitAllowingStateLoss does not throw if state was already saved.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
    }
}
