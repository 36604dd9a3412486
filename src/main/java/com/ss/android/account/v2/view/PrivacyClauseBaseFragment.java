/*
 * Base for account fragments that show a privacy-clause checkbox. It finds the container, the
 * checkbox and the second text part, starts the box checked, and keeps the icon and text color in
 * step with the check state. Touches and clicks on the container, and check changes, go to
 * listener classes bound to this fragment. Subclasses supply updateSubmitButton, and
 * showPrivacyClauseError shows the clause error as a toast.
 */
package com.ss.android.account.v2.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.account.mvp.BasePresenterFragment;
import com.ss.android.account.mvp.MvpView;
import com.ss.android.account.v2.presenter.BaseAccountPresenter;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

public abstract class PrivacyClauseBaseFragment<P extends BaseAccountPresenter> extends BasePresenterFragment<P> implements MvpView {

    public static String USER_AGREEMENT_URL = "https://privacy.example/h/1/cli/page/app-law";
    protected View privacyContainer;
    protected CheckBox privacyCheckBox;
    protected TextView privacySecondPart;

    @Override
    protected void initViews(View view) {
        privacyContainer = view.findViewById(R.id.user_privacy_clause_container);
        privacyCheckBox = (CheckBox) view.findViewById(R.id.user_privacy_clause_checkbox);
        // Starts with the checked icon until updatePrivacyClauseState applies the real state.
        privacyCheckBox.setButtonDrawable(getContext().getResources().getDrawable(R.drawable.ic_select_ok_svg));
        privacySecondPart = (TextView) view.findViewById(R.id.user_privacy_clause_second_part);
    }

    @Override
    protected void initViewsWithState(View view, Bundle savedInstanceState) {
        // The box is forced to checked on every view creation, including a restore, then redrawn
        // so the icon and color match.
        privacyCheckBox.setChecked(true);
        updatePrivacyClauseState();
    }

    @Override
    protected void bindListeners(View view) {
        privacyContainer.setOnTouchListener(new PrivacyClauseTouchListener(this));
        privacyContainer.setOnClickListener(new UserAgreementClickListener(this));
        privacyCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
    }

    /**
     * A checked box gives ic_select_ok_svg with color ssxinzi1; an unchecked box gives
     * ic_select_svg with ssxinzi3.
     */
    protected void updatePrivacyClauseState() {
        boolean selected = privacyCheckBox.isChecked();
        privacyCheckBox.setButtonDrawable(getContext().getResources().getDrawable(selected ?
                R.drawable.ic_select_ok_svg
                : R.drawable.ic_select_svg));
        int color = selected ?
                getActivity().getResources().getColor(R.color.ssxinzi1)
                : getActivity().getResources().getColor(R.color.ssxinzi3);
        privacySecondPart.setTextColor(color);
    }

    public void showPrivacyClauseError() {
        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.account_login_private_clause_error_info));
    }

    /**
     * Subclasses refresh their submit button, for example when the check state changes.
     */
    protected abstract void updateSubmitButton();
}
