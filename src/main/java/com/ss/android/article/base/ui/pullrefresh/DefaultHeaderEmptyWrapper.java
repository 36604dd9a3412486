/*
 * A frame that shows one child at a time, either a 40 dp spinner or a no-data view, swapping them
 * through show. The no-data click listener is kept, so a view created or set later still gets it.
 */
package com.ss.android.article.base.ui.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.zenretor.android.R;

/**
 * The header state view used when a list gives none of its own: a centred spinner while loading,
 * or the empty view, which reports taps to the no-data click listener.
 */
class DefaultHeaderEmptyWrapper extends FrameLayout implements HeaderEmptyWrapper {
    private final ProgressBar loadingView;
    private NoDataView noDataView;
    private View.OnClickListener noDataClickListener;

    DefaultHeaderEmptyWrapper(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context);
        // 40 dp in pixels: at density 3 the spinner is 120 px square.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        loadingView.setLayoutParams(params);
    }

    private void show(View view) {
        // Clearing the frame first keeps a single state visible, and detaching the view from any
        // old parent lets addView accept it.
        removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(VISIBLE);
        addView(view);
    }

    @Override
    public void showNoDataView(NoDataView view) {
        if (view != null) {
            noDataView = view;
            // A supplied view replaces the kept one and gets the current click listener.
            noDataView.setOnClickListener(noDataClickListener);
            show(noDataView);
        }
    }

    @Override
    public void showEmptyView(int type) {
        // The empty view is built once and reused for later calls.
        if (noDataView == null) {
            noDataView = new NoDataView(getContext());
            noDataView.setOnClickListener(noDataClickListener);
        }
        // Type 1 picks the no-network image and tip; any other type picks the no-article image
        // with the no-video text.
        noDataView.setOptions(null, NoDataViewFactory.ImgOption.build(type == 1
                        ? NoDataViewFactory.ImgType.NOT_NETWORK : NoDataViewFactory.ImgType.NOT_ARTICLE),
                NoDataViewFactory.TextOption.build(getResources().getString(type == 1
                        ? R.string.not_network_tip : R.string.no_video)));
        show(noDataView);
    }

    @Override
    public void hideNoDataView() {
        if (noDataView != null) {
            // Only removes the view; it stays kept for the next showEmptyView.
            removeView(noDataView);
        }
    }

    @Override
    public void showLoading() {
        show(loadingView);
    }

    @Override
    public void hideLoading() {
        removeView(loadingView);
    }

    @Override
    public void setNoDataClickListener(View.OnClickListener listener) {
        noDataClickListener = listener;
        if (noDataView != null) {
            noDataView.setOnClickListener(listener);
        }
    }
}
