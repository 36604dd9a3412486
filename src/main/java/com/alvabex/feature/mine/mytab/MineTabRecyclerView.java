/*
 * Recycler view that switches off the pull-refresh and load-more parts of PullRefreshRecyclerView.
 * It replaces the header with StatusView, a container that shows either a full-screen loading
 * spinner or a NoDataView. Each constructor calls isFirstItemVisible so every inflation path gets
 * the same setup. The fragment drives StatusView through getHeaderEmptyWrapper(): it shows loading
 * before a first load, hides it when data arrives, and uses the no-data methods while the list
 * stays empty.
 */
package com.alvabex.feature.mine.mytab;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.pullrefresh.HeaderEmptyWrapper;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.newmedia.helper.ListFooter;
import com.zenretor.android.R;

public class MineTabRecyclerView extends PullRefreshRecyclerView {

    public MineTabRecyclerView(Context context) {
        super(context);
        isFirstItemVisible();
    }

    public MineTabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isFirstItemVisible();
    }

    public MineTabRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isFirstItemVisible();
    }

    /**
     * Turns off pull refresh and scrolling during a refresh.
     */
    private void isFirstItemVisible() {
        setEnablePullRefresh(false);
        setEnableScollWhileRefreshing(false);
    }

    @Override
    protected HeaderEmptyWrapper createHeaderWrapper(Context context) {
        return new StatusView(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        ExtendLinearLayoutManager layoutManager = new ExtendLinearLayoutManager(getContext(), 1, false);
        layoutManager.setSmoothScrollEnabled(true);
        layoutManager.setLayoutFixEnabled(true);
        return layoutManager;
    }

    /**
     * No header loading layout and no load-more footer are built, and isLoadMoreEnabled reports
     * false; the fragment's own scroll listeners start paging.
     */
    @Override
    protected com.handmark.pulltorefresh.library.a.BaseLoadingLayout createHeaderLoadingLayout() {
        return null;
    }

    @Override
    protected ListFooter createLoadMoreFooter() {
        return null;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Header container whose show methods clear all children before adding their view, so at most
     * one state view is added at a time.
     */
    private class StatusView extends FrameLayout implements HeaderEmptyWrapper {
        private View loadingView;
        private NoDataView noDataView;

        private OnClickListener noDataClickListener;

        public StatusView(Context context) {
            super(context);
            initLayout(context);
        }

        private void initLayout(Context context) {
            // The height wraps the state view (each sized to the screen), so the rows follow it once it is removed.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingView = createLoadingView(context);
            addView(loadingView);
        }

        @Override
        public void showNoDataView(final NoDataView noDataView) {
            // A null view is ignored. The view is sized to the screen width and the screen height
            // minus 120dp (1920px at density 3 leaves 1560px). It is detached from any old parent
            // because addView throws on a child that already has one.
            if (noDataView != null) {
                this.noDataView = noDataView;
                int padding = (int)UIUtils.dip2Px(getContext(), 120);
                int screenHeight = UIUtils.getScreenHeight(getContext()) - padding;

                int screenWidth = UIUtils.getScreenWidth(getContext());
                this.noDataView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
                UIUtils.detachFromParent(this.noDataView);
                removeAllViews();
                // The view may have been hidden by an earlier state.
                UIUtils.setViewVisibility(this.noDataView, View.VISIBLE);
                addView(this.noDataView);
            }
        }

        @Override
        public void showEmptyView(int type) {
            // The empty view is built once and reused. Type 1 shows the not-network tip and any
            // other type the no_video string, both with the NOT_ARTICLE image and no button.
            if(noDataView ==null) {
                noDataView = new NoDataView(getContext());
                int padding = (int)UIUtils.dip2Px(getContext(), 120);
                int screenHeight = UIUtils.getScreenHeight(getContext()) - padding;

                int screenWidth = UIUtils.getScreenWidth(getContext());
                noDataView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
            }

            NoDataViewFactory.ButtonOption btnOption = null;
            NoDataViewFactory.ImgOption imgOption = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_ARTICLE);
            NoDataViewFactory.TextOption textOption = NoDataViewFactory.TextOption.build(getResources().getString(type == 1 ? R.string.not_network_tip : R.string.no_video));
            noDataView.setOptions(btnOption, imgOption, textOption);

            UIUtils.detachFromParent(noDataView);
            removeAllViews();
            UIUtils.setViewVisibility(noDataView, View.VISIBLE);

            addView(noDataView);
        }

        @Override
        public void hideNoDataView() {
            // Only detaches the no-data view, which leaves the container empty until the next show
            // call.
            UIUtils.detachFromParent(noDataView);
        }

        @Override
        public void showLoading() {
            if (loadingView == null) {
                loadingView = createLoadingView(getContext());
            }
            // A running Animatable loading view is stopped and left in place. Otherwise the
            // container is cleared, and the view is re-added, made visible and started if it is
            // Animatable.
            if (loadingView != null
                    && loadingView instanceof Animatable
                    && ((Animatable) loadingView).isRunning()) {
                ((Animatable) loadingView).stop();
            } else {
                removeAllViews();
                addView(loadingView);
                UIUtils.setViewVisibility(loadingView, View.VISIBLE);
                if (loadingView instanceof Animatable) {
                    ((Animatable) loadingView).start();
                }
            }
        }

        @Override
        public void hideLoading() {
            // loadingView is kept after removal, so showLoading can re-add it without rebuilding.
            if (loadingView != null && loadingView instanceof Animatable) {
                ((Animatable) loadingView).stop();
            }
            if (loadingView != null) {
                removeView(loadingView);
            }
        }

        private View createLoadingView(Context context) {
            // Same size as the no-data view, with a 40dp ProgressBar centred inside, so swapping
            // between the two keeps the header height.
            int padding = (int)UIUtils.dip2Px(getContext(), 120);
            int screenHeight = UIUtils.getScreenHeight(context) - padding;

            int screenWidth = UIUtils.getScreenWidth(context);

            View view = new FrameLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));

            ProgressBar loading = new ProgressBar(context);

            int progressPadding = (int) UIUtils.dip2Px(context, 40);
            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(progressPadding, progressPadding);
            loadingParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            loading.setLayoutParams(loadingParams);
            ((FrameLayout) view).addView(loading);
            return view;
        }

        @Override
        public void setNoDataClickListener(OnClickListener listener) {
            noDataClickListener = listener;
        }
    }
}
