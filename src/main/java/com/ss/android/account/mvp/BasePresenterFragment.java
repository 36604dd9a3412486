/*
 * Fragment base that creates its presenter once in onCreate and forwards lifecycle events to it.
 * onCreateView inflates the layout and lets the subclass find its views. It then attaches the
 * fragment as the view and calls presenter.init before initData, afterViewsReady,
 * initViewsWithState and bindListeners, so those steps see an initialized presenter. onDestroyView
 * calls onDestroy and then detachView, so the presenter loses its view when the view is destroyed,
 * while the presenter object is kept by the fragment.
 */
package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseFragment;

/**
 * A base fragment which has a presenter managed by inner mechanism.
 *
 */
public abstract class BasePresenterFragment<P extends Presenter> extends BaseFragment implements MvpView {

    private P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            presenter = createPresenter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        View view = inflater.inflate(getLayoutResId(), null);
        initViews(view);

        // The view is attached before init, so init can already call back into the view.
        presenter.attachView(this);
        presenter.init(getArguments(), savedInstanceState);

        initData();
        afterViewsReady();
        initViewsWithState(view, savedInstanceState);
        bindListeners(view);

        return view;
    }

    protected void afterViewsReady() {

    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // onDestroy runs while the view is still attached, so presenter cleanup can still reach
        // it; detachView then clears it.
        presenter.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        presenter.onSaveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutResId();

    protected abstract P createPresenter(Context context);

    protected abstract void initViews(View root);

    protected abstract void initViewsWithState(View root, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void bindListeners(View root);
}
