/*
 * Closes the floating video window. It finds the activity hosting containerView and, when that
 * activity is a FloatingHost with a non-null presenter, calls onFloatingClose with 1.
 */
package com.alvabex.feature.video.core.mediaview;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.common.util.ViewUtils;

class TabSwitchClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    TabSwitchClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Activity activity = ViewUtils.findActivity(controller.containerView);
        if (activity instanceof FloatingHost) {
            FloatingVideoPresenter presenter = ((FloatingHost) activity)
                    .getFloatingPresenter();
            if (presenter != null) {
                // This runs regardless of the layout callback or whether the video has completed.
                presenter.onFloatingClose(1);
            }
        }
    }

}
