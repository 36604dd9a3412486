/*
 * Footer holding up to three children in one FrameLayout: a centered progress bar, an error view
 * and an optional end view. showOnly keeps at most one of them visible. Until setBuilder runs
 * there are no children, and the show methods do nothing. setBuilder rebuilds all children from a
 * Builder and starts in the loading state.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer with three states: a progress bar while loading, a retry view after an error and the
 * content view once the end is reached.
 */
public class LoadMoreView extends FrameLayout {
    private View loadingView;
    private View errorView;
    private View endView;

    public LoadMoreView(Context context) {
        super(context);
    }

    public void setBuilder(Builder builder) {
        // Clearing first lets setBuilder run again without stacking old children.
        removeAllViews();
        ProgressBar progressBar = new ProgressBar(getContext());
        // Example: a size of 48 gives a 48 by 48 bar, while 0 or less lets the bar take its own
        // size.
        int size = builder.progressSize > 0 ? builder.progressSize : LayoutParams.WRAP_CONTENT;
        loadingView = progressBar;
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        if (builder.customView != null) {
            errorView = builder.customView;
        } else {
            TextView retry = new TextView(getContext());
            // A text of 0 names no resource, so the retry view stays blank.
            if (builder.retryText != 0) {
                retry.setText(builder.retryText);
            }
            retry.setGravity(Gravity.CENTER);
            // Only the default text view gets the listener, and a custom view brings its own
            // handling.
            retry.setOnClickListener(builder.retryListener);
            errorView = retry;
        }
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        endView = builder.contentView;
        if (endView != null) {
            addView(endView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showLoading();
    }

    private void showOnly(View shown) {
        // Null views are skipped, so with no end view showEnd hides everything.
        for (View v : new View[]{loadingView, errorView, endView}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showLoading() {
        showOnly(loadingView);
    }

    public void showError() {
        showOnly(errorView);
    }

    public void showEnd() {
        showOnly(endView);
    }

    public boolean isErrorShown() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Collects options for setBuilder. Each setter returns the builder for chaining, and unset
     * fields stay 0 or null.
     */
    public static class Builder {
        int progressSize;
        int retryText;
        View.OnClickListener retryListener;
        View customView;
        View contentView;

        public Builder(Context context) {
        }

        public Builder setProgressSize(int size) {
            this.progressSize = size;
            return this;
        }

        public Builder setRetryAction(int textRes, View.OnClickListener listener) {
            this.retryText = textRes;
            this.retryListener = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }
    }
}
