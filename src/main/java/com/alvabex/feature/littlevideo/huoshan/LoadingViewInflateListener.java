/*
 * Stores the view inflated from a ViewStub in the owning fragment's loadingView field. The stub
 * must inflate a LoadingFlashView, or the cast throws.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;
import android.view.ViewStub;

import com.ss.android.article.base.ui.LoadingFlashView;

class LoadingViewInflateListener implements ViewStub.OnInflateListener {
    final BaseHuoshanFragment owner;

    LoadingViewInflateListener(BaseHuoshanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        owner.loadingView = (LoadingFlashView) inflated;
    }
}
