/*
 * Fragment that shows the login screen. It supplies a DefaultLoginPresenter, built from the given
 * context, through both presenter factory hooks.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.DefaultLoginPresenter;

/**
 * 真正展示需要登录的 fragment
 */

public class AccountLoginFragment extends BaseLoginFragment implements LoginFragmentContract {

    @Override
    protected Presenter createPresenter(Context context) {
        // Delegates to createBasePresenter, so both hooks build a new DefaultLoginPresenter.
        return createBasePresenter(context);
    }

    /**
     * Static factory that attaches the given argument bundle before returning the new fragment.
     */
    public static AccountLoginFragment newInstance(Bundle arguments) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    protected BasePresenter createBasePresenter(Context context) {
        return new DefaultLoginPresenter(context);
    }

}
