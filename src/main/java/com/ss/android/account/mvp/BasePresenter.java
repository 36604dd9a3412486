/*
 * Holds the state shared by presenters: the attached view, set by attachView and set to null by
 * detachView, the context given at construction, and a main-looper Handler created on first use.
 * The lifecycle callbacks are empty, so subclasses override only those they need.
 */
package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Base presenter class for mvp pattern.
 *
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected V view;
    private Context context;
    private Handler mainHandler;

    public BasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected Context getContext() {
        return context;
    }

    /**
     * True only between attachView and detachView.
     */
    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /**
     * Double-checked creation: the outer read avoids the lock once the Handler exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }
}
