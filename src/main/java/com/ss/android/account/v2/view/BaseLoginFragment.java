/*
 * Builds the change-password form in code instead of from a layout: number and code fields, a send
 * button, a password field and a confirm button, stacked vertically. onCreateView creates every
 * widget, then attaches this fragment to its presenter and initialises it, and only then binds the
 * click listeners. Both buttons cast the presenter to DefaultLoginPresenter, so any other
 * presenter type fails with a ClassCastException on click. As the LoginFragmentContract view, it
 * turns toasts and resend seconds into widget changes.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.BasePresenterFragment;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.DefaultLoginPresenter;
import com.zenretor.android.R;

/**
 * Form for setting a new password with an SMS code; the presenter comes from
 * createBasePresenter.
 */
public abstract class BaseLoginFragment extends BasePresenterFragment<Presenter> implements LoginFragmentContract {
    EditText mobileEdit;
    EditText codeEdit;
    EditText passwordEdit;
    Button sendButton;
    Button confirmButton;

    protected abstract BasePresenter createBasePresenter(Context context);

    @Override
    protected int getLayoutResId() {
        // No layout resource is used; onCreateView builds the views itself.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels for the screen density, for example 32 px at density 2.0.
        int padding = (int) UIUtils.dip2Px(context, 16);
        root.setPadding(padding, padding, padding, padding);
        mobileEdit = addInput(root, R.string.account_mobile_hint, InputType.TYPE_CLASS_PHONE);
        codeEdit = addInput(root, R.string.account_code_hint, InputType.TYPE_CLASS_NUMBER);
        sendButton = new Button(context);
        sendButton.setText(R.string.account_send_code);
        root.addView(sendButton);
        passwordEdit = addInput(root, R.string.account_new_password_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.ss_confirm);
        root.addView(confirmButton);
        // Hook for subclasses; it is empty in this class.
        initViews(root);
        // Attach and init come after every widget exists, so a presenter that calls back into the
        // view during init finds the fields ready. Listeners are bound afterwards, so no click
        // reaches an uninitialised presenter.
        getPresenter().attachView(this);
        getPresenter().init(getArguments(), savedInstanceState);
        bindListeners(root);
        return root;
    }

    /**
     * Appends a field with the given hint resource and input type at the end of the column and
     * returns it.
     */
    private EditText addInput(LinearLayout root, int hint, int type) {
        EditText edit = new EditText(root.getContext());
        edit.setHint(hint);
        edit.setInputType(type);
        root.addView(edit);
        return edit;
    }

    @Override
    protected void initViews(View root) {
    }

    @Override
    protected void initViewsWithState(View root, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners(View root) {
        // The number is trimmed before the presenter validates it.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DefaultLoginPresenter) getPresenter()).sendCode(mobileEdit.getText().toString().trim());
            }
        });
        // The number and code are trimmed, but the password goes exactly as typed, so leading or
        // trailing spaces stay part of it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DefaultLoginPresenter) getPresenter()).changePassword(mobileEdit.getText().toString().trim(),
                        codeEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
    }

    @Override
    public void showToast(String message) {
        UIUtils.displayToast(getActivity(), 0, message);
    }

    @Override
    public void setResendSeconds(int seconds) {
        // Above 0 disables the button and shows the number; 0 or less re-enables it with the send
        // label. Example: 60 shows a disabled "60", and 0 restores sending.
        sendButton.setEnabled(seconds <= 0);
        sendButton.setText(seconds <= 0 ? getString(R.string.account_send_code) : String.valueOf(seconds));
    }
}
