package com.ss.android.article.base.feature.action;

/** Ignores every notification of the action dialog that a subclass does not override. */
public class SimpleActionCallback implements VideoActionHelper.ActionCallback {
    @Override
    public void onFollowChanged(boolean follow) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onCopy() {
    }
}
