package com.ss.android.account.mvp;

/**
 * A screen driven by a Presenter.
 */
public interface MvpView {
}
