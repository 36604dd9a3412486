/*
 * Hosts the account flow inside a sliding drawer. onCreate reads the requested action, source and
 * position from the intent, picks a first fragment and wires the drawer and button listeners.
 * Later screens arrive as message-bus events, which push fragments onto the back stack, show or
 * hide the back button, or finish the activity. Back presses walk that stack in reverse, with
 * special cases for the profile screen and for a started registration. The register call in
 * onCreate is paired with the unregister in onDestroy, which stops events from reaching a
 * destroyed activity.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.bus.event.LoginSuccessEvent;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.bus.event.RequestBackEvent;
import com.ss.android.account.bus.event.StartRegisterEvent;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.widget.AccountEventLogger;
import com.ss.android.account.widget.AccountUtils;
import com.ss.android.common.ui.AnimatorHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.zenretor.android.R;

public class AccountLoginActivity extends TransitionActivity {

    /**
     * Chosen flow, read from the extra_account_type extra; a missing value falls back to LOGIN.
     */
    public enum AccountAction {REGISTER, LOGIN, CHANGE_PASSWORD}

    RelativeLayout handleLayout;
    Handler handler;
    /**
     * Set to true when the give-up dialog is shown.
     */
    boolean giveUpShown;
    /**
     * finished is set by every FinishEvent; finishing only when that event asks for the drawer to
     * close first.
     */
    boolean finished;
    boolean finishing;
    boolean started;
    /**
     * Set by StartRegisterEvent and cleared by the next back press, which then posts
     * LoginSuccessEvent instead of popping a fragment.
     */
    boolean registerStarted;
    private ImageView closeImage;
    SuperSlidingDrawer drawer;
    ImageView backImage;
    private AlertDialog giveUpDialog;
    /**
     * True when AccountUtils.hasSim reports a SIM; in the LOGIN flow it selects
     * MobileLoginFragment over PasswordLoginFragment.
     */
    private boolean mobileLoginEnabled;
    private AccountLoginDialog.Source source;
    private AccountLoginDialog.Position position;
    private AccountAction accountAction;
    private boolean promptedByLaunch;
    private FragmentManager fragmentManager;

    public AccountLoginActivity() {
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
        accountAction = (AccountAction) intent.getSerializableExtra("extra_account_type");
        if (accountAction == null) {
            accountAction = AccountAction.LOGIN;
        }
        // Defaults to false; the flag is copied into every fragment's arguments and into every
        // logged event.
        promptedByLaunch = intent.getBooleanExtra("extra_prompted_by_launch", false);
        source = (AccountLoginDialog.Source) intent.getSerializableExtra("source");
        position = (AccountLoginDialog.Position) intent.getSerializableExtra("position");
        if (source == null) {
            source = AccountLoginDialog.Source.OTHERS;
        }
        if (position == null) {
            position = AccountLoginDialog.Position.OTHERS;
        }
        // Must be computed before initViews, which reads it to choose the first fragment.
        mobileLoginEnabled = AccountUtils.hasSim(this);
        handler = new Handler();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so subscriber methods stop receiving events.
        MessageBus.unregister(this);
        // The give-up dialog is dismissed here so it does not outlive the activity's window.
        if (giveUpDialog != null && giveUpDialog.isShowing()) {
            giveUpDialog.dismiss();
        }
    }

    /**
     * Reuses a fragment already in the container, as after recreation, and otherwise builds one by
     * action: LOGIN gives mobile or password login depending on the SIM check, CHANGE_PASSWORD
     * gives AccountLoginFragment, and REGISTER gives MobileLoginFragment.
     */
    private void initViews() {
        setContentView(R.layout.account_login_activity);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        drawer = (SuperSlidingDrawer) findViewById(R.id.drawer);
        backImage = (ImageView) findViewById(R.id.img_back);
        closeImage = (ImageView) findViewById(R.id.img_close);
        handleLayout = (RelativeLayout) findViewById(R.id.handle);
        // Collapsed offset is 46dp converted to pixels for the current screen density.
        drawer.setCollapsedOffset(DimenUtils.dip2Px(46.0F));
        drawer.setClosedOnTouchOutside(true);
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment == null) {
            if (accountAction == AccountAction.LOGIN) {
                logEvent("enter_login");
                if (mobileLoginEnabled) {
                    fragment = new MobileLoginFragment();
                } else {
                    fragment = new PasswordLoginFragment();
                }
            } else if (accountAction == AccountAction.CHANGE_PASSWORD) {
                Bundle args = new Bundle();
                args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
                fragment = AccountLoginFragment.newInstance(args);
            } else {
                logEvent("enter");
                // default mobile register/login
                fragment = new MobileLoginFragment();
            }
            // Each newly built fragment receives the prompted-by-launch flag in a fresh bundle.
            Bundle args = new Bundle();
            args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
            fragment.setArguments(args);
        }

        // The replace runs even for a reused fragment; commitAllowingStateLoss lets the commit go
        // ahead after state has been saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commitAllowingStateLoss();

        // The task runs about 100 ms later on the decor view's message queue, after the first
        // layout has been scheduled.
        getWindow().getDecorView().postDelayed(new AccountLoginDelayTask(this), 100);
    }

    /**
     * Each listener is built with this activity so that it can call back into the activity's
     * fields and methods.
     */
    private void bindListeners() {
        drawer.setOnDrawerCloseListener(new AccountLoginCloseListener(this));
        drawer.setOnDrawerScrollListener(new AccountLoginDrawerListener(this));
        backImage.setOnClickListener(new AccountLoginBackClickListener(this));
        closeImage.setOnClickListener(new AccountLoginConfirmClickListener(this));
    }

    /**
     * Pushes the event's fragment over the current one. The old fragment is hidden, not removed,
     * so popping the back-stack entry brings it back with its state. Missing arguments are created
     * so the launch flag can always be added.
     */
    @Subscriber
    public void onNextFragmentEvent(NextFragmentEvent event) {
        Bundle args = event.fragment.getArguments();
        if (args == null) {
            event.fragment.setArguments(args = new Bundle());
        }
        args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Enter and exit slide one way on push; the pop pair reverses the slide when the back
        // stack is popped.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        Fragment fromFragment = fragmentManager.findFragmentById(R.id.content);
        if (fromFragment != null) {
            ft.hide(fromFragment);
        }
        ft.add(R.id.content, event.fragment);
        // Marks the new top fragment as user-visible; onBackPressed restores the hint to whichever
        // fragment is on top after a pop.
        event.fragment.setUserVisibleHint(true);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

        // The profile screen hides the back button and shows the completion title; any other
        // screen shows the back button. Each visibility check avoids restarting an animation on a
        // button already in that state.
        if (event.fragment instanceof ProfileFragment) {
            if (backImage.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(R.string.perfect_user_info_tips);
            titleView.setVisibility(View.VISIBLE);
        } else {
            if (backImage.getVisibility() != View.VISIBLE) {
                showBackButton();
            }
        }
    }

    @Subscriber
    public void onRequestBackEvent(RequestBackEvent event) {
        onBackPressed();
    }

    /**
     * Marks a registration as started so the next back press posts LoginSuccessEvent, and ensures
     * the back button is visible.
     */
    @Subscriber
    public void onStartRegisterEvent(StartRegisterEvent event) {
        registerStarted = true;
        if (backImage.getVisibility() != View.VISIBLE) {
            showBackButton();
        }
    }

    /**
     * With closeDrawer set, the drawer animates shut and finishing is raised; otherwise the
     * activity finishes at once, using the transition finish on Lollipop and later. finished is
     * set in both cases.
     */
    @Subscriber
    public void onFinishEvent(FinishEvent event) {
        if (event.closeDrawer) {
            finishing = true;
            drawer.animateClose();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        finished = true;
    }

    /**
     * Cases are checked in order: on the profile screen, back posts LoginSuccessEvent; after a
     * registration start, it clears the flag, hides the back button if the stack is empty and
     * posts LoginSuccessEvent; with a non-empty stack, it pops one entry; otherwise it closes the
     * drawer.
     */
    @Override
    public void onBackPressed() {
        if (isPerfectInfoShown()) {
            MessageBus.post(new LoginSuccessEvent());
        } else if (registerStarted) {
            logEvent("back_mobile");
            registerStarted = false;
            if (fragmentManager.getBackStackEntryCount() == 0
                    && backImage.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
            MessageBus.post(new LoginSuccessEvent());
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            try {
                // An IllegalStateException from the pop, such as after state is saved, is caught
                // so the button and hint updates below still run.
                fragmentManager.popBackStackImmediate();
            } catch (IllegalStateException ex) {
            }
            // Once the last pushed screen is popped, the user is on the root fragment, which has
            // no back button.
            if (fragmentManager.getBackStackEntryCount() == 0
                    && backImage.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
            setCurrentFragmentVisibleHint(true);
        } else {
            drawer.animateClose();
        }
    }

    void setCurrentFragmentVisibleHint(boolean visibleHint) {
        Fragment fromFragment = fragmentManager.findFragmentById(R.id.content);
        if (fromFragment != null) {
            fromFragment.setUserVisibleHint(visibleHint);
        }
    }

    /**
     * Tests the fragment currently in the container, so the result follows the top of the back
     * stack.
     */
    boolean isPerfectInfoShown() {
        return fragmentManager.findFragmentById(R.id.content) instanceof ProfileFragment;
    }

    private void showBackButton() {
        AnimatorHelper.createShowAnimator(backImage, new AccountLoginShowAnimatorListener(this)).start();
    }

    private void hideBackButton() {
        AnimatorHelper.createHideAnimator(backImage, new AccountLoginHideAnimatorListener(this)).start();
    }

    /**
     * The positive button continues registration and the negative button gives up. The dialog is
     * kept in a field so onDestroy can dismiss it.
     */
    void showGiveUpDialog() {
        logEvent("quit_register_2");
        giveUpShown = true;
        giveUpDialog = DialogFactory.createBuilder((Context) this)
                .setMessage(getString(R.string.account_confirm_give_up_register))
                .setPositiveButton(getString(R.string.account_continue_register), new AccountLoginKeepDialogListener(this))
                .setNegativeButton(getString(R.string.account_give_up), new AccountLoginQuitDialogListener(this)).show();
    }

    /**
     * Both values have had their OTHERS defaults applied in onCreate, so neither element is null.
     */
    public Pair<AccountLoginDialog.Source, AccountLoginDialog.Position> getSourceAndPosition() {
        return new Pair<AccountLoginDialog.Source, AccountLoginDialog.Position>(source, position);
    }

    /**
     * Every event carries the prompted-by-launch flag read from the intent.
     */
    public void logEvent(String event) {
        AccountEventLogger.logEvent(this, event, promptedByLaunch);
    }
}
