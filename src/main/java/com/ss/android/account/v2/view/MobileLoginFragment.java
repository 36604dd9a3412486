/*
 * Implements the mobile-number and verification-code login screen as the view side of an
 * AccountLoginPresenter. Setup is split across the overridden hooks initViews, initViewsWithState,
 * bindListeners, initData and afterViewsReady. The small listener classes in this package read and
 * write its package-visible fields (inputs, clear icons, eventParams). They forward taps and edits
 * to the presenter or back into updateSubmitButton. The AccountLoginView methods here show
 * progress, mark field errors, update the resend control and open the confirm dialog.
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
import com.ss.android.account.customview.dialog.AccountConfirmDialog;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.AccountLoginPresenter;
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

public class MobileLoginFragment extends PrivacyClauseBaseFragment implements AccountLoginView {

    /**
     * Package-visible so the text watchers and click listeners in this package can read and
     * restyle the inputs directly.
     */
    EditText mobileNumEdit;
    EditText authCodeEdit;
    TextInputLayout mobileNumLayout;
    TextInputLayout authCodeLayout;
    private TextView titleView;
    private TextView autoRegisterTips;
    private TextView sendAuthCodeView;
    private ProgressDialog progressDialog;
    private TextView passwordLoginView;
    RelativeLayout thirdPartyLoginLayout;
    ImageView weixinIcon;
    ImageView arrowIcon;
    private Button confirmButton;
    private AccountConfirmDialog verifyDialog;
    private View passwordDivider;
    /**
     * Records the state last applied by updateSubmitButton. It starts false, so the first call
     * with invalid input disables the button, and later calls restyle only when the state changes.
     */
    private boolean buttonDisabled;
    /**
     * Handed to ThirdPartyLoginHelper.setupThirdPartyIcons in initViewsWithState.
     */
    List<ImageView> thirdPartyIconList = new ArrayList<ImageView>();
    List<ImageView> thirdPartyArrowList = new ArrayList<ImageView>();
    ImageView mobileNumClearImg;
    ImageView authNumClearImg;
    /**
     * Read only here: onDestroyView cancels it if it is still running.
     */
    AnimatorSet animatorSet;
    /**
     * Built in loadEventParams and attached to the register_new events logged here and by the
     * listeners; it stays null until then.
     */
    JSONObject eventParams;

    @Override
    protected Presenter createPresenter(Context context) {
        // Delegates to createLoginPresenter so a subclass can supply a different
        // AccountLoginPresenter.
        return createLoginPresenter(context);
    }

    /**
     * The bundle becomes the fragment arguments, which the framework keeps across recreation.
     */
    public static MobileLoginFragment newInstance(Bundle bundle) {
        MobileLoginFragment fragment = new MobileLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_mobile_login_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mobileNumLayout = (TextInputLayout) view.findViewById(R.id.edt_mobile_num_layout);
        passwordLoginView = (TextView) view.findViewById(R.id.tv_login_with_password);
        sendAuthCodeView = (TextView) view.findViewById(R.id.material_tv_send_auth_code);
        // The send-code control is made visible here; setLoginMode later sets its text, colour and
        // enabled state.
        UIUtils.setViewVisibility(sendAuthCodeView, View.VISIBLE);

        mobileNumEdit = (EditText) view.findViewById(R.id.edt_mobile_num);
        authCodeEdit = (EditText) view.findViewById(R.id.edt_auth_code);
        autoRegisterTips = (TextView) view.findViewById(R.id.tv_auto_register_tips);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        mobileNumClearImg = (ImageView) view.findViewById(R.id.mobile_num_clear_img);
        passwordDivider = view.findViewById(R.id.password_divider);
        authCodeLayout = (TextInputLayout) view.findViewById(R.id.auth_code_input_layout);
        mobileNumClearImg.setOnClickListener(new MobileNumClearListener(this));
        authNumClearImg = (ImageView) view.findViewById(R.id.auth_num_clear_img);
        authNumClearImg.setOnClickListener(new AuthNumClearListener(this));
        // Both fields start with the normal cursor. The error paths swap in the warning cursor,
        // and the text watchers restore this one.
        DimenUtils.setCursorDrawable(mobileNumEdit, R.drawable.material_edit_text_cursor);
        DimenUtils.setCursorDrawable(authCodeEdit, R.drawable.material_edit_text_cursor);
    }

    @Override
    protected void initData() {
        // Created here, so submitLogin and clearInputs need initData to have run first;
        // onDestroyView checks it for null.
        verifyDialog = new AccountConfirmDialog(getActivity());

        // Event params must exist before setUserVisibleHint(true) logs mobile_login_show, and
        // loading them also needs the presenter to exist.
        loadEventParams();
        setUserVisibleHint(true);
    }

    @Override
    protected void initViewsWithState(View view, Bundle savedInstanceState) {
        super.initViewsWithState(view, savedInstanceState);

        thirdPartyLoginLayout = (RelativeLayout) view.findViewById(R.id.third_party_login_layout);
        // Builds the third-party icons into the layout and routes taps on them to
        // ThirdPartyLoginListener2.
        ThirdPartyLoginHelper.setupThirdPartyIcons(getActivity(), thirdPartyLoginLayout,
                thirdPartyIconList, thirdPartyArrowList, new ThirdPartyLoginListener2(this));

        weixinIcon = (ImageView) thirdPartyLoginLayout.findViewById(R.id.img_weixin);
        arrowIcon = (ImageView) thirdPartyLoginLayout.findViewById(R.id.img_arrow);

        // Runs once before any edit, so the confirm button starts in the state that matches the
        // current input.
        updateSubmitButton();
    }

    // Maps a platform key to the short name used in event labels; unknown platforms give "".
    String mapThirdPartySource(String source) {
        String sourceStr = "";
        // A null source throws NullPointerException from the string switch.
        switch (source) {
            case "weixin":
                sourceStr = "weixin";
                break;
            case "qzone_sns":
                sourceStr = "qq";
                break;
            case "sina_weibo":
                sourceStr = "sinaweibo";
                break;
        }

        return sourceStr;
    }

    @Override
    protected void afterViewsReady() {
        // Hides the title and the auto-register tip and shows the password divider.
        UIUtils.setViewVisibility(titleView, View.GONE);
        DimenUtils.adjustEditTextLayout(mobileNumEdit);
        DimenUtils.adjustEditTextLayout(authCodeEdit);

        UIUtils.setViewVisibility(passwordDivider, View.VISIBLE);

        UIUtils.setViewVisibility(autoRegisterTips, View.GONE);
    }

    @Override
    protected void bindListeners(View view) {
        super.bindListeners(view);
        passwordLoginView.setOnClickListener(new ToPasswordLoginListener(this));
        sendAuthCodeView.setOnClickListener(new SendAuthCodeListener(this));
        mobileNumEdit.addTextChangedListener(new MobileNumTextWatcher(this));
        authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
        confirmButton.setOnClickListener(new MobileLoginConfirmListener(this));
        // arrowIcon is assigned in initViewsWithState, so that hook must already have run or this
        // line throws.
        arrowIcon.setOnClickListener(new IconAnimClickListener(this));
    }

    @Override
    protected void updateSubmitButton() {
        Editable phoneNumber = mobileNumEdit.getText();
        Editable authCode = authCodeEdit.getText();
        // The button is enabled only when the number looks like a phone number and the code passes
        // the length check.
        if (AccountUtils.isPhoneLike(phoneNumber) && AccountUtils.isValidPasswordLength(authCode)) {
            // Restyles only on a change of state. For example, the edit that first makes both
            // checks pass flips buttonDisabled from true to false once, and later valid edits skip
            // this block.
            if (buttonDisabled) {
                buttonDisabled = false;
                confirmButton.setBackgroundResource(ColorUtils.getThemedResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ColorUtils.getThemedColor(getContext(), R.color.material_white, false));
            }
        } else {
            if (!buttonDisabled) {
                buttonDisabled = true;
                // The background stays the same; only the enabled flag and the text colour mark
                // the disabled state.
                confirmButton.setBackgroundResource(ColorUtils.getThemedResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(ColorUtils.getThemedColor(getContext(), R.color.material_white_50, false));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Logs mobile_login_show for true and mobile_login_close for false, each with the current
        // eventParams, which are null if loadEventParams has not run yet.
        String label = visible ? "mobile_login_show" : "mobile_login_close";
        EventTracker.onEvent(getActivity(), "register_new", label, 0L, 0L, eventParams);
    }

    private void loadEventParams() {
        // Source and position come from a hosting AccountLoginActivity; any other host gets the
        // OTHERS values.
        if (getActivity() instanceof AccountLoginActivity) {
            Pair<AccountLoginDialog.Source, AccountLoginDialog.Position> pair = ((AccountLoginActivity) getActivity()).getSourceAndPosition();
            eventParams = EventParamsBuilder.build(EventParamsBuilder.entry("source", pair.first.source),
                    new String[]{"position", pair.second.position});
        } else {
            eventParams = EventParamsBuilder.build(EventParamsBuilder.entry("source", AccountLoginDialog.Source.OTHERS.source),
                    new String[]{"position", AccountLoginDialog.Position.OTHERS.position});
        }

        ((AccountLoginPresenter) getPresenter()).setEventParams(eventParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order is: stop the animation, close the confirm dialog, then hide progress.
        // Hiding progress, through DialogDismissListener, also notifies the presenter.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (verifyDialog != null) {
            verifyDialog.dismissConfirm();
        }
        hideProgress();
    }

    protected AccountLoginPresenter createLoginPresenter(Context context) {
        return new AccountLoginPresenter(context);
    }

    @Override
    public void showProgress() {
        FragmentActivity activity = getActivity();
        // Does nothing when detached. The dialog is created on first use and reused after that.
        if (activity != null) {
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(activity);
                // The dismiss listener is attached once, at creation, so every later dismissal
                // reports to the presenter.
                progressDialog.setOnDismissListener(new DialogDismissListener(this));
            }
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void dismissLoading() {
        // Marks the number field as invalid with error text, red text and the warning cursor;
        // MobileNumTextWatcher undoes all three on the next edit.
        mobileNumLayout.setError(ContextResUtils.getString(getContext(), R.string.account_mobile_num_error));
        mobileNumEdit.setTextColor(ColorUtils.getThemedColor(getContext(), R.color.material_red, false));
        DimenUtils.setCursorDrawable(mobileNumEdit, R.drawable.material_edit_text_warning_cursor);
    }

    @Override
    public void showErrorMessage(String message) {
        // A null or empty message is ignored. Otherwise the code field gets the error text, red
        // text and warning cursor, which AuthCodeTextWatcher clears on the next edit.
        if (!android.text.TextUtils.isEmpty(message)) {
            authCodeLayout.setError(message);
            authCodeEdit.setTextColor(ColorUtils.getThemedColor(getContext(), R.color.material_red, false));
            DimenUtils.setCursorDrawable(authCodeEdit, R.drawable.material_edit_text_warning_cursor);
        }
    }

    @Override
    public void showToast(String message) {
        UIUtils.displayToast(getActivity(), 0, message);
    }

    @Override
    public void setLoginMode(int mode) {
        // A mode of 0 re-enables the control and shows the resend text. Any other value, for
        // example 30, disables it and is formatted into the resend_info_time string.
        if (mode == 0) {
            if (!sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(true);
            }
            sendAuthCodeView.setText(getString(R.string.resend_info));
            sendAuthCodeView.setTextColor(ColorUtils.getThemedColor(getContext(), R.color.digg, false));
        } else {
            if (sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(false);
            }
            sendAuthCodeView.setText(getString(R.string.resend_info_time, mode));
            sendAuthCodeView.setTextColor(ColorUtils.getThemedColor(getContext(), R.color.material_black_38, false));
        }
    }

    @Override
    public void startPlatformLogin(String phoneNum) {
        // setText fires MobileNumTextWatcher, which runs updateSubmitButton before the check
        // below; a null phoneNum throws at length().
        mobileNumEdit.setText(phoneNum);
        mobileNumEdit.setSelection(phoneNum.length());
        // For numbers that isChinaMobile accepts, the confirm button is enabled and turned white
        // directly, without changing buttonDisabled.
        if (AccountUtils.isChinaMobile((CharSequence) phoneNum)) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(ContextResUtils.getColor(getContext(), R.color.white));
        }

        UIUtils.setViewVisibility(mobileNumClearImg, TextUtils.isEmpty(phoneNum) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void submitLogin(String phoneNumber, String code, int loginMethod,
                            AccountConfirmDialog.ConfirmListener listener) {
        // Requires initData to have created verifyDialog.
        verifyDialog.showConfirm(phoneNumber, code, loginMethod, listener);
    }

    @Override
    public void clearInputs() {
        // Only the confirm dialog is closed; the text fields keep their contents.
        verifyDialog.dismissConfirm();
    }
}
