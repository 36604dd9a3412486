/*
 * Hands the callback's article to the floating video presenter's onArticleClick. This happens only
 * when the hosting activity is a FloatingHost, the callback is non-null, the video has not
 * completed and a presenter exists.
 */
package com.alvabex.feature.video.core.mediaview;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.common.util.ViewUtils;

class FeedbackClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    FeedbackClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The activity is found from containerView. A null activity, or one that is not a
        // FloatingHost, fails the instanceof test, so the click does nothing.
        Activity activity = ViewUtils.findActivity(controller.containerView);
        if (activity instanceof FloatingHost && controller.callback != null
                && !controller.callback.isVideoCompleted()) {
            FloatingVideoPresenter presenter = ((FloatingHost) activity)
                    .getFloatingPresenter();
            if (presenter != null) {
                presenter.onArticleClick(controller.callback
                        .getArticle());
            }
        }
    }

}
