/*
 * Password login screen with fields for mobile number and password, a confirm button, links to
 * password retrieval and code login, and a row of third-party login icons that can be expanded.
 * Each control gets a small listener class that reads this fragment's package-private fields and
 * calls PasswordLoginPresenter. The presenter calls back through PasswordLoginView to show
 * loading, field errors, dialogs and the login confirm dialog. bindListeners uses arrowImage, so
 * initViewsWithState must have run before it, and onDestroyView closes any dialogs still showing
 * and stops a running expand animation.
 */
package com.ss.android.account.v2.view;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.dialog.CommonDialog;
import com.ss.android.account.customview.dialog.AccountConfirmDialog;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.account.widget.AccountUtils;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PasswordLoginFragment extends PrivacyClauseBaseFragment implements PasswordLoginView {

    /**
     * These package-private view fields are read and written directly by the listener and watcher
     * classes in this package.
     */
    TextInputLayout mobileNumLayout;
    TextInputLayout passwordInputLayout;
    EditText mobileNumEdit;
    EditText passwordEdit;
    View mobileNumClearImg;
    View passwordClearImg;
    private TextView retrievePasswordView;
    private Button confirmButton;
    private TextView loginWithAuthCodeView;
    private CommonDialog accountNotExistDialog;
    private CommonDialog loginPopDialog;
    private ProgressDialog progressDialog;
    private AccountConfirmDialog loginDialog;
    private TextView titleView;

    /**
     * Holds the source and position parameters that are attached to every tracked event. It is
     * built in initLoginSource and also handed to the presenter.
     */
    JSONObject eventParams;

    RelativeLayout thirdPartyLayout;
    /**
     * setupThirdPartyIcons fills both lists. hiddenIcons holds the icons that
     * ThirdPartyExpandClickListener makes visible, and thirdPartyIcons, together with hiddenIcons,
     * is what the expand animation moves.
     */
    List<ImageView> thirdPartyIcons = new ArrayList<>();
    List<ImageView> hiddenIcons = new ArrayList<>();
    ImageView weixinImage;
    ImageView arrowImage;
    /**
     * ThirdPartyExpandLayoutListener assigns this after the row expands, and onDestroyView cancels
     * it if it is still running.
     */
    AnimatorSet expandAnimator;

    @Override
    protected Presenter createPresenter(Context context) {
        return newPresenter(context);
    }

    public static PasswordLoginFragment newInstance(Bundle bundle) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_password_login_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        passwordInputLayout = (TextInputLayout) view.findViewById(R.id.password_input_layout);
        mobileNumEdit = (EditText) view.findViewById(R.id.edt_mobile_num);
        passwordEdit = (EditText) view.findViewById(R.id.edt_password);
        retrievePasswordView = (TextView) view.findViewById(R.id.tv_retrieve_password);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        loginWithAuthCodeView = (TextView) view.findViewById(R.id.tv_login_with_auth_code);

        titleView = (TextView) view.findViewById(R.id.txt_title);

        mobileNumLayout = (TextInputLayout) view.findViewById(R.id.edt_mobile_num_layout);
        mobileNumClearImg = view.findViewById(R.id.mobile_num_clear_img);
        passwordClearImg = view.findViewById(R.id.password_clear_img);

        DimenUtils.setCursorDrawable(mobileNumEdit, R.drawable.material_edit_text_cursor);
        DimenUtils.setCursorDrawable(passwordEdit, R.drawable.material_edit_text_cursor);
    }

    @Override
    protected void initData() {
        loginDialog = new AccountConfirmDialog(getActivity());
        initLoginSource();
        // The show event is reported here, after initLoginSource, so that eventParams is already
        // built when it is tracked.
        setUserVisibleHint(true);
    }

    @Override
    protected void initViewsWithState(View view, Bundle bundle) {
        super.initViewsWithState(view, bundle);
        thirdPartyLayout = (RelativeLayout) view.findViewById(R.id.third_party_login_layout);
        // The helper fills both icon lists from the layout and routes icon taps to
        // ThirdPartyLoginListener.
        ThirdPartyLoginHelper.setupThirdPartyIcons(getActivity(), thirdPartyLayout, thirdPartyIcons, hiddenIcons, new ThirdPartyLoginListener(this));
        weixinImage = (ImageView) thirdPartyLayout.findViewById(R.id.img_weixin);
        arrowImage = (ImageView) thirdPartyLayout.findViewById(R.id.img_arrow);
        // Sets the button's first state. Because confirmDisabled starts false, empty fields at
        // this point switch the button into its disabled style.
        updateSubmitButton();
    }

    /**
     * Maps a platform name to the short channel used in event labels: weixin to weixin, qzone_sns
     * to qq and sina_weibo to sinaweibo. Any other name yields an empty string, which
     * ThirdPartyLoginListener treats as "do not track". A null name throws NullPointerException,
     * as a switch on a String does.
     */
    String mapShareChannel(String totalPlatformName) {
        String channel = "";
        switch (totalPlatformName) {
            case "weixin":
                channel = "weixin";
                break;

            case "qzone_sns":
                channel = "qq";
                break;

            case "sina_weibo":
                channel = "sinaweibo";
                break;
        }
        return channel;
    }

    @Override
    protected void bindListeners(View view) {
        super.bindListeners(view);

        mobileNumEdit.addTextChangedListener(new MobileNumWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        retrievePasswordView.setOnClickListener(new RetrievePasswordClickListener(this));
        confirmButton.setOnClickListener(new LoginConfirmClickListener(this));
        loginWithAuthCodeView.setOnClickListener(new LoginWithAuthCodeClickListener(this));
        // arrowImage comes from initViewsWithState, so that method must have run before this
        // binding.
        arrowImage.setOnClickListener(new ThirdPartyExpandClickListener(this));
        mobileNumClearImg.setOnClickListener(new MobileNumClearClickListener(this));
        passwordClearImg.setOnClickListener(new PasswordClearClickListener(this));
    }

    /**
     * Remembers the state last applied to the confirm button, so the button is restyled only when
     * it changes between enabled and disabled.
     */
    private boolean confirmDisabled;

    @Override
    protected void updateSubmitButton() {
        Editable mobileNum = mobileNumEdit.getText();
        Editable password = passwordEdit.getText();
        // For example, a number that AccountUtils.isPhoneLike accepts plus any non-empty password
        // enables the button with white text. Every other combination disables it with half-white
        // text. Both branches use the same background, and only the enabled flag and text color
        // differ.
        if (AccountUtils.isPhoneLike(mobileNum) && AccountUtils.isNotEmpty(password)) {
            if (confirmDisabled) {
                confirmDisabled = false;
                confirmButton.setBackgroundResource(ColorUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ColorUtils.getColor(getContext(), R.color.material_white, false));
            }
        } else {
            if (!confirmDisabled) {
                confirmDisabled = true;
                confirmButton.setBackgroundResource(ColorUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(ColorUtils.getColor(getContext(), R.color.material_white_50, false));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // true tracks password_login_show and false tracks password_login_close, both under
        // register_new.
        String label = isVisibleToUser ? "password_login_show" : "password_login_close";
        EventTracker.onEvent(getActivity(), "register_new", label, 0L, 0L, eventParams);
    }

    private void initLoginSource() {
        // Only an AccountLoginActivity host supplies a real source and position. Any other host,
        // including a null activity, falls back to the OTHERS values, so the params always carry
        // both keys.
        if (getActivity() instanceof AccountLoginActivity) {
            Pair<AccountLoginDialog.Source, AccountLoginDialog.Position> sourceAndPosition = ((AccountLoginActivity) getActivity()).getSourceAndPosition();
            eventParams = EventParamsBuilder.append(EventParamsBuilder.create("source", sourceAndPosition.first.source)
                    , new String[]{"position", sourceAndPosition.second.position});
        } else {
            eventParams = EventParamsBuilder.append(EventParamsBuilder.create("source", AccountLoginDialog.Source.OTHERS.source)
                    , new String[]{"position", AccountLoginDialog.Position.OTHERS.position});
        }
        ((PasswordLoginPresenter) getPresenter()).setEventParams(eventParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the expand animation and closes dialogs that would otherwise outlive the view they
        // belong to.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (accountNotExistDialog != null && accountNotExistDialog.isShowing()) {
            accountNotExistDialog.dismiss();
        }
        if (loginPopDialog != null && loginPopDialog.isShowing()) {
            loginPopDialog.dismiss();
        }
        // loginDialog is created in initData, and dismissDialog is called on it without first
        // checking whether it is showing.
        if (loginDialog != null) {
            loginDialog.dismissDialog();
        }
    }

    protected PasswordLoginPresenter newPresenter(Context context) {
        return new PasswordLoginPresenter(context);
    }

    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        // With no attached activity, nothing is shown.
        if (activity != null) {
            // The progress dialog is built once and reused. Its dismiss listener calls cancelLogin
            // on every dismissal, including one made by dismissLoading or onDestroyView.
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(activity);
                progressDialog.setOnDismissListener(new ProgressDismissListener(this));
            }
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showAccountNotExistDialog() {
        reportEvent("account_not_exist");
        // A new dialog is built on each call, and the field keeps only the latest one for
        // onDestroyView to close.
        accountNotExistDialog = DialogFactory.createDialogBuilder(PasswordLoginFragment.this.getActivity())
                .setMessage(getString(R.string.account_no_account_error))
                .setNegativeButton(getString(R.string.cancel), new AccountNotExistCancelListener(this))
                .setPositiveButton(getString(R.string.confirm), new AccountNotExistConfirmListener(this))
                .show();
    }

    @Override
    public void showConfirmDialog(String mobileNum) {
        // The dialog is created rather than shown straight away so the cancel listener can be
        // attached before it appears. The negative button calls cancel, which reaches that
        // listener.
        loginPopDialog = DialogFactory.createDialogBuilder(PasswordLoginFragment.this.getActivity())
                .setMessage(mobileNum)
                .setNegativeButton(getString(R.string.cancel), new LoginPopCancelClickListener(this))
                .setPositiveButton(getString(R.string.confirm), new LoginPopConfirmListener(this))
                .create();
        loginPopDialog.setOnCancelListener(new LoginPopCancelListener(this));
        loginPopDialog.show();
    }

    @Override
    protected void afterViewsReady() {
        // The title view is hidden here after the views are ready.
        UIUtils.setViewVisibility(titleView, View.GONE);
        DimenUtils.applyInputStyle(mobileNumEdit);
        DimenUtils.applyInputStyle(passwordEdit);
    }

    @Override
    public void showMobileNumError() {
        // The error, red text and warning cursor stay until the next number edit, when
        // MobileNumWatcher resets them.
        mobileNumLayout.setError(ContextResUtils.getString(getContext(), R.string.account_mobile_num_error));
        mobileNumEdit.setTextColor(ColorUtils.getColor(getContext(), R.color.material_red, false));
        DimenUtils.setCursorDrawable(mobileNumEdit, R.drawable.material_edit_text_warning_cursor);
    }

    @Override
    public void showPasswordError(String passwordError) {
        // An empty or null message leaves the password field untouched.
        if (!TextUtils.isEmpty(passwordError)) {
            passwordInputLayout.setError(passwordError);
            passwordEdit.setTextColor(ColorUtils.getColor(getContext(), R.color.material_red, false));
            DimenUtils.setCursorDrawable(passwordEdit, R.drawable.material_edit_text_warning_cursor);
        }
    }

    @Override
    public void showToast(String msg) {
        UIUtils.displayToast(getActivity(), 0, msg);
    }

    @Override
    public void startPlatformLogin(String platformLoginStr) {
        // setText fires MobileNumWatcher, which re-runs updateSubmitButton. The cursor is then
        // moved to the end of the new text.
        mobileNumEdit.setText(platformLoginStr);
        mobileNumEdit.setSelection(platformLoginStr.length());
        // For numbers that AccountUtils.isChinaMobile accepts, the button is also enabled directly
        // with white text. confirmDisabled is not changed here.
        if (AccountUtils.isChinaMobile(platformLoginStr)) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(ContextResUtils.getColor(getContext(), R.color.white));
        }
        UIUtils.setViewVisibility(mobileNumClearImg, TextUtils.isEmpty(platformLoginStr) ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog listeners use this to log events through the presenter.
     */
    void reportEvent(String event) {
        ((PasswordLoginPresenter) getPresenter()).logEvent(event);
    }

    @Override
    public void submitLogin(String name, String password, int captchaType, AccountConfirmDialog.ConfirmListener confirmListener) {
        // Passes the credentials, captcha type and callback to the confirm dialog that was created
        // in initData.
        loginDialog.showDialog(name, password, captchaType, confirmListener);
    }

    @Override
    public void clearInputs() {
        // Only the confirm dialog is dismissed here, and the text fields keep their contents.
        loginDialog.dismissDialog();
    }
}
