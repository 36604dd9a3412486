/*
 * Lifecycle ties the page together: onCreate builds the presenter (answering through a WeakHandler
 * around messageHandler) and the verify dialog and registers for bus events and login changes;
 * onCreateView binds the views and click listeners and attaches the presenter; onDestroyView and
 * onDestroy undo these in turn. refreshViews rebuilds the screen on every resume and login change,
 * and also fills platformBound, which unbindPlatform later reads to decide whether to ask before
 * unbinding. The listener classes get this fragment and call back into the package-private
 * helpers.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.mobile.view.dialog.MobileVerifyDialog;
import com.ss.android.account.customview.dialog.AccountDialogs;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.account.mvp.AccountView;
import com.ss.android.account.prefs.Platform;
import com.ss.android.account.v2.presenter.MobileVerifyPresenter;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ApiUrls;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.zenretor.android.R;

/**
 * The signed-in user's account page: name, bound mobile, password change through an SMS code,
 * real-name verification and the bound platforms, each of which can be unbound.
 */
public class AccountSettingsFragment extends BaseFragment implements AccountView, LoginStateListener {
    final SpipeData platformManager = SpipeData.getInstance();
    /**
     * Index order here is the index stored as each switch's tag and used in platformBound.
     */
    final Platform[] platforms = {Platform.MOBILE, Platform.SECOND, Platform.THIRD, Platform.FOURTH};
    /**
     * Parallel to platforms; only correct as of the last refreshViews.
     */
    final boolean[] platformBound = new boolean[platforms.length];
    /** Set while the switches are rebuilt, so that doing so unbinds nothing. */
    boolean ignoreChanges;
    MobileVerifyPresenter accountPresenter;
    MobileVerifyDialog verifyDialog;
    View ocrView;
    private final AccountMessageHandler messageHandler = new AccountMessageHandler(this);
    private TextView nameView;
    private TextView mobileView;
    private View changePasswordView;
    private LinearLayout platformsLayout;
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeakHandler keeps presenter replies from holding the message handler alive on their
        // own.
        accountPresenter = new MobileVerifyPresenter(getActivity(), new WeakHandler(messageHandler));
        verifyDialog = new MobileVerifyDialog(getActivity(), new VerifyCodeCallback(this));
        MessageBus.register(this);
        platformManager.addLoginListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_settings_fragment, container, false);
        nameView = (TextView) root.findViewById(R.id.account_user_name);
        mobileView = (TextView) root.findViewById(R.id.account_mobile);
        changePasswordView = root.findViewById(R.id.account_change_password);
        ocrView = root.findViewById(R.id.account_real_name);
        platformsLayout = (LinearLayout) root.findViewById(R.id.account_platforms);
        nameView.setOnClickListener(new ProfileClickListener(this));
        mobileView.setOnClickListener(new MobileBindClickListener(this));
        changePasswordView.setOnClickListener(new ChangePasswordClickListener(this));
        ocrView.setOnClickListener(new RealNameClickListener(this));
        root.findViewById(R.id.account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountDialogs.showLogout(getActivity(), new LogoutDialogCallback(AccountSettingsFragment.this));
            }
        });
        accountPresenter.attachView(this);
        // Asks for fresh video settings each time the view is built; VideoSettingsCallback gets
        // the result.
        VideoSettingsManager.getInstance().checkForUpdate(new VideoSettingsCallback(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public void onDestroyView() {
        // Closing both dialogs and detaching the presenter here keeps late replies and dialogs
        // from reaching a view that is gone.
        hideLoading();
        verifyDialog.dismiss();
        accountPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onCreate, so bus events and login changes stop once
        // the fragment is destroyed.
        MessageBus.unregister(this);
        platformManager.removeLoginListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoginStateChanged(boolean success, int error) {
        // Login changes can arrive while no view exists; refreshViews would otherwise skip anyway
        // since nameView is null until onCreateView.
        if (isViewValid()) {
            refreshViews();
        }
    }

    @Subscriber
    public void onModifyName(ModifyNameEvent event) {
        // Both sides cast the user id to int, as ModifyNameActivity does when it records the id,
        // so the ids match the same way.
        if (event.userId == (int) platformManager.getUserId() && getActivity() != null) {
            // Sends the name to the user-update API; SpipeData takes it when the server accepts.
            platformManager.bindPlatform(getActivity(), event.name);
        }
    }

    private void refreshViews() {
        // Null until onCreateView has run.
        if (nameView == null) {
            return;
        }
        nameView.setText(platformManager.getUserName());
        boolean mobileBound = platformManager.isBound(Platform.MOBILE.name);
        // A bound mobile shows its number through the format string; otherwise the bind prompt
        // shows, and the password row hides since a password change needs that mobile.
        mobileView.setText(mobileBound ? getString(R.string.account_settings_mobile, Platform.MOBILE.userName)
                : getString(R.string.account_settings_bind_mobile));
        UIUtils.setViewVisibility(changePasswordView, mobileBound ? View.VISIBLE : View.GONE);
        // Kept true until every switch is added, because setChecked(true) below calls the listener
        // just set.
        ignoreChanges = true;
        platformsLayout.removeAllViews();
        SettingsCheckedChangeListener listener = new SettingsCheckedChangeListener(this);
        for (int i = 0; i < platforms.length; i++) {
            platformBound[i] = platformManager.isBound(platforms[i].name);
            // Only bound platforms can be switched off; login-only ones stay listed and on.
            if (!platformBound[i] && !platforms[i].requiresLogin) {
                continue;
            }
            SwitchCompat item = new SwitchCompat(getActivity());
            item.setText(platforms[i].nameResId != 0 ? platforms[i].nameResId : R.string.account_mobile_hint);
            // The tag is the index into platforms and platformBound, which the change listener
            // reads.
            item.setTag(i);
            item.setOnCheckedChangeListener(listener);
            item.setChecked(true);
            platformsLayout.addView(item);
        }
        ignoreChanges = false;
    }

    boolean isViewAttached() {
        return isViewValid() && getView() != null;
    }

    boolean isLoggedIn() {
        return platformManager.isLoggedIn();
    }

    void logEvent(String label) {
        EventTracker.onEvent(getActivity(), "account_setting", label);
    }

    void showLoading() {
        // Created once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = AppData.createProgressDialog(getActivity());
        }
        loadingDialog.show();
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        UIUtils.showToast(getActivity(), message);
    }

    void openProfilePage() {
        startActivity(new Intent(getActivity(), ModifyNameActivity.class));
    }

    String getRealNameUrl() {
        return ApiUrls.getIbUrl("/user/realname/");
    }

    void showBindDialog() {
        AccountDialogs.showMobileAuth(getActivity(), new LoginDialogCallback(new AccountPageHost(this)));
    }

    void showHint(View anchor, String text) {
        Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Unbinding the last bound platform asks first.
     */
    void unbindPlatform(final Platform platform) {
        // If any other platform is still bound, this one is unbound at once. For example with
        // MOBILE and SECOND bound, unbinding SECOND finds MOBILE and skips the dialog; with only
        // SECOND bound, the loop finds nothing and the confirm dialog shows.
        for (int i = 0; i < platforms.length; i++) {
            if (platformBound[i] && platforms[i] != platform) {
                accountPresenter.unbind(platform.name);
                return;
            }
        }
        AppData.getInstance().createAlertDialog(getActivity())
                .setMessage(R.string.account_settings_unbind_last)
                .setPositiveButton(R.string.ss_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logEvent("unbond_last_confirm");
                        accountPresenter.unbind(platform.name);
                    }
                })
                .setNegativeButton(R.string.ss_cancel, null)
                .setOnCancelListener(new UnbondCancelListener(this))
                .show();
    }
}
