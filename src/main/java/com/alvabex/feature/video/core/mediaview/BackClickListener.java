/*
 * Handles a back click in two ways. If the activity that holds the host's container view offers a
 * floating video presenter, that presenter resumes its floating state and the click ends there.
 * Otherwise the host callback handles the back click.
 */
package com.alvabex.feature.video.core.mediaview;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.common.util.ViewUtils;

class BackClickListener implements View.OnClickListener {
    final MediaViewLayout host;

    BackClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        FloatingVideoPresenter presenter;
        Activity activity = ViewUtils.findActivity(this.host.containerView);
        if (activity instanceof FloatingHost) {
            presenter = ((FloatingHost) activity).getFloatingPresenter();
            if (presenter != null) {
                presenter.onFloatingResume();
                // Returning here keeps the callback's back handling from also running.
                return;
            }
        }
        if (this.host.hasCallback()) {
            this.host.callback.handleBackClick();
        }
    }
}
