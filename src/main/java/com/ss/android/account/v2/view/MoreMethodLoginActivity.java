/*
 * Sliding-drawer activity that hosts a single MoreLoginFragment for further login methods.
 * onCreate reads the same extras as AccountLoginActivity, with the same defaults, then builds or
 * reuses the fragment and binds the drawer and close listeners. It registers on the message bus
 * and unregisters in onDestroy. It keeps no fragment stack, so back always closes the drawer.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.zenretor.android.R;

public class MoreMethodLoginActivity extends TransitionActivity {


    RelativeLayout handleLayout;
    Handler handler;
    boolean started;
    private ImageView closeImage;
    SuperSlidingDrawer drawer;
    private AccountLoginActivity.AccountAction accountAction;
    private AccountLoginDialog.Source source;
    private AccountLoginDialog.Position position;
    private boolean promptedByLaunch;
    private FragmentManager fragmentManager;

    public MoreMethodLoginActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it during the base class's onCreate sees
        // 1.
        transType = 1;
        super.onCreate(savedInstanceState);
        MessageBus.register(this);
        ActivityUtils.initActivity(this);
        Intent intent = getIntent();
        accountAction = (AccountLoginActivity.AccountAction) intent.getSerializableExtra("extra_account_type");
        // A missing account type falls back to LOGIN.
        if (accountAction == null) {
            accountAction = AccountLoginActivity.AccountAction.LOGIN;
        }
        promptedByLaunch = intent.getBooleanExtra("extra_prompted_by_launch", false);
        source = (AccountLoginDialog.Source) intent.getSerializableExtra("source");
        position = (AccountLoginDialog.Position) intent.getSerializableExtra("position");
        // Missing source or position fall back to OTHERS.
        if (source == null) {
            source = AccountLoginDialog.Source.OTHERS;
        }
        if (position == null) {
            position = AccountLoginDialog.Position.OTHERS;
        }
        handler = new Handler();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        MessageBus.unregister(this);
    }

    /**
     * Fills the window, then reuses a fragment already in the container after recreation;
     * otherwise it creates MoreLoginFragment carrying the prompted-by-launch flag.
     */
    private void initViews() {
        setContentView(R.layout.more_method_login_activity);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        drawer = (SuperSlidingDrawer) findViewById(R.id.drawer);
        closeImage = (ImageView) findViewById(R.id.more_login_close);
        handleLayout = (RelativeLayout) findViewById(R.id.handle);
        // Touching outside the drawer closes it; unlike AccountLoginActivity, no collapsed offset
        // is set.
        drawer.setClosedOnTouchOutside(true);
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = new MoreLoginFragment();
            Bundle args = new Bundle();
            args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
            fragment.setArguments(args);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved.
        ft.commitAllowingStateLoss();

        // The task runs about 100 ms later on the decor view's message queue.
        getWindow().getDecorView().postDelayed(new MoreMethodLoginDelayTask(this), 100);
    }

    /**
     * Each listener is built with this activity so that it can call back into it.
     */
    private void bindListeners() {
        drawer.setOnDrawerCloseListener(new MoreMethodLoginCloseListener(this));
        drawer.setOnDrawerScrollListener(new MoreMethodLoginDrawerListener(this));
        closeImage.setOnClickListener(new MoreMethodLoginConfirmClickListener(this));
    }


    /**
     * With no back stack to pop, back only animates the drawer closed rather than calling the
     * default finish.
     */
    @Override
    public void onBackPressed() {
        drawer.animateClose();
    }
}
