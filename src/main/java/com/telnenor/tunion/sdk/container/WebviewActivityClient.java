/*
 * Receives page events from the container and shows them in the activity's UI. Starting a page
 * hides the error panel, while an error shows it and replaces the title with a fixed message.
 * Titles and icon resource IDs update the title bar, progress drives the progress bar, and a
 * finished page recolors the toolbar buttons.
 */
package com.telnenor.tunion.sdk.container;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnenor.tunion.sdk.container.web.WebCallback;

class WebviewActivityClient extends WebCallback {
    final TUnionWebviewActivity activity;
    final TextView titleView;
    final ProgressBar progressBar;

    WebviewActivityClient(TUnionWebviewActivity activity, TextView titleView,
                          ProgressBar progressBar) {
        this.activity = activity;
        this.titleView = titleView;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted() {
        super.onPageStarted();

        if (activity.errorView != null
                && activity.errorView.getVisibility() == View.VISIBLE) {
            activity.errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorReceived(int errorCode, String description) {
        super.onErrorReceived(errorCode, description);

        if (activity.errorView != null
                && activity.errorView.getVisibility() == View.GONE) {
            activity.errorView.setVisibility(View.VISIBLE);
        }

        if (titleView != null) {
            // A fixed error message replaces the title; a title from the next page overwrites it.
            titleView.setText("页面出错啦～");
        }
    }

    @Override
    public void onTitleReceived(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onUrlLoading(int id) {
        super.onUrlLoading(id);
        if (activity.titleIcon != null) {
            activity.titleIcon.setImageResource(id);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        android.util.Log.e("-------------", newProgress + "");
        if (progressBar != null) {
            // The bar is shown on any progress report and hidden once progress reaches 100, so
            // each load shows it again. For example, 30 shows the bar at 30, and 100 fills it and
            // then hides it.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);

            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageFinished() {
        activity.updateToolbar();
    }
}
