/*
 * Keeps one int state that every show method sets before updating the views. onClick reads that
 * state: only the more and error states load on a tap, and only while mLoadMoreEnabled is true. A
 * tap switches to loading before calling onLoadMore, so further taps during a load do nothing
 * until the subclass calls showMore, showError or another show method. As Android view code, it
 * must run on the main thread.
 */
package com.ss.android.newmedia.helper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenretor.android.R;

/**
 * Footer row of a paged list. It shows a spinner while a page loads, a "more" text that loads the
 * next page when tapped, an error or no-network text that retries when tapped, or a plain message.
 * The spinner and text are built inside the given content view; the footer layout may add the
 * optional background, line and divider views.
 */
public abstract class ListFooter implements View.OnClickListener {
    protected static final int STATE_HIDDEN = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_MORE = 2;
    protected static final int STATE_ERROR = 3;
    protected static final int STATE_MESSAGE = 4;

    /**
     * Starts as STATE_HIDDEN (0) until a show method or hide changes it.
     */
    protected int state;
    /**
     * Set false to ignore taps in every state; the footer still displays.
     */
    protected boolean mLoadMoreEnabled = true;
    protected final View footerContent;
    protected final View footerRoot;
    protected final TextView footerText;
    protected final View footerBg;
    protected final View footerLine;
    protected final View footerDivider;
    protected final View footerExtraDivider;
    protected final View topDivider;
    protected final View bottomDivider;
    private final ProgressBar progressBar;
    private final TextView moreText;
    private CharSequence moreLabel;

    public ListFooter(View contentView) {
        footerContent = contentView;
        ViewParent parent = contentView.getParent();
        // With a parent, the lookups below search the whole surrounding footer layout; a detached
        // content view searches only itself.
        footerRoot = parent instanceof View ? (View) parent : contentView;
        // Each optional view is null when the layout lacks its id; of these, only footerText is
        // used here, and it is null-checked.
        footerText = (TextView) footerRoot.findViewById(R.id.ss_text);
        footerBg = footerRoot.findViewById(R.id.footer_bg);
        footerLine = footerRoot.findViewById(R.id.footer_line);
        footerDivider = footerRoot.findViewById(R.id.footer_divider);
        footerExtraDivider = footerRoot.findViewById(R.id.footer_extra_divider);
        topDivider = footerRoot.findViewById(R.id.top_divider);
        bottomDivider = footerRoot.findViewById(R.id.bottom_divider);

        LinearLayout row = new LinearLayout(contentView.getContext());
        row.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(contentView.getContext(), null, android.R.attr.progressBarStyleSmall);
        moreText = new TextView(contentView.getContext());
        moreText.setGravity(Gravity.CENTER);
        // 12 dp in pixels; density 2.0 gives 24 px of padding on each side.
        int padding = (int) (12 * contentView.getResources().getDisplayMetrics().density);
        moreText.setPadding(padding, padding, padding, padding);
        row.addView(progressBar);
        row.addView(moreText);
        // A content view that is not a ViewGroup gets no row, yet the spinner and text are still
        // updated.
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Both the content view and the text send taps to onClick.
        contentView.setOnClickListener(this);
        moreText.setOnClickListener(this);
        // Default label for the more state until setText replaces it.
        moreLabel = contentView.getResources().getString(R.string.action_more);
    }

    /**
     * Loads the next page; called on a tap in the more or error state.
     */
    protected abstract void onLoadMore();

    @Override
    public void onClick(View v) {
        if ((state == STATE_MORE || state == STATE_ERROR) && mLoadMoreEnabled) {
            showLoading();
            onLoadMore();
        }
    }

    public View getView() {
        return footerRoot;
    }

    public View getContentView() {
        return footerContent;
    }

    protected void showFooter() {
        // hide only hides the content view, while this makes both views visible again.
        footerRoot.setVisibility(View.VISIBLE);
        footerContent.setVisibility(View.VISIBLE);
    }

    private void show(int newState, boolean loading, CharSequence text) {
        state = newState;
        showFooter();
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        moreText.setText(text);
        // A null text hides the text view, so showMessage(null) leaves only the row with nothing
        // visible in it.
        moreText.setVisibility(text != null ? View.VISIBLE : View.GONE);
        if (footerText != null) {
            // The layout's own text view is hidden in every shown state.
            footerText.setVisibility(View.GONE);
        }
    }

    public void hide() {
        state = STATE_HIDDEN;
        // The root stays visible; only the content view is hidden.
        footerContent.setVisibility(View.GONE);
    }

    public void showLoading() {
        show(STATE_LOADING, true, footerContent.getResources().getString(R.string.ss_hint_loading));
    }

    public void setText(int resId) {
        // Only stores the label; a footer already in the more state keeps its old text until
        // showMore runs again.
        moreLabel = footerContent.getResources().getString(resId);
    }

    public void showMore() {
        show(STATE_MORE, false, moreLabel);
    }

    public void showError() {
        show(STATE_ERROR, false, footerContent.getResources().getString(R.string.load_status_click_retry));
    }

    public void showNoNetwork() {
        // Shares STATE_ERROR with showError, so tapping the no-network text also retries.
        show(STATE_ERROR, false, footerContent.getResources().getString(R.string.ss_error_no_connections));
    }

    public void setLoadFailed(boolean failed) {
        if (failed) {
            showError();
        } else if (state == STATE_ERROR) {
            hide();
        }
    }

    public void showText(int resId) {
        showMessage(footerContent.getResources().getString(resId));
    }

    public void showMessage(String message) {
        show(STATE_MESSAGE, false, message);
    }

    /**
     * Uses the message state, so tapping the no-more text does not load.
     */
    public void showNoMore() {
        showText(R.string.no_more_content);
    }
}
