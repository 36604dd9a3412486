/*
 * A FooterAdapter whose footer is a LoadMoreView that shows a loading, error or end state and
 * sends retries to a RetryListener. createFooter builds the view and keeps its holder in
 * footerHolder. showLoading, showError and showEnd act on that holder only once it exists. A retry
 * fires from the view's retry action, from an optional custom retry view, or when the footer is
 * bound while it shows an error.
 */
package com.alvabex.feature.littlevideo.detail;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretor.android.R;

public abstract class LoadMoreAdapter extends FooterAdapter {
    public interface RetryListener {
        void onRetry();
    }

    /**
     * This holds the latest footer holder. It stays null until createFooter runs, so the show
     * methods do nothing before the first footer is built.
     */
    private LoadMoreViewHolder footerHolder;
    /**
     * Package-private so that RetryClickListener and LoadMoreClickListener can read it.
     */
    RetryListener retryListener;

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View convertView) {
            super(convertView);
        }

        public void retry() {
            // A retry happens only in the error state, so rebinding a footer that shows loading or
            // end triggers nothing.
            if (((LoadMoreView) this.itemView).isErrorShown() && retryListener != null) {
                retryListener.onRetry();
            }
        }

        private void showLoading() {
            ((LoadMoreView) this.itemView).showLoading();
        }

        private void showError() {
            ((LoadMoreView) this.itemView).showError();
        }

        private void showEnd() {
            ((LoadMoreView) this.itemView).showEnd();
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    // Binding the footer retries automatically when it is showing an error
    @Override
    public void bindFooter(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).retry();
            // In a staggered grid, setFullSpan makes the footer cover every column. Other layouts
            // get the same params set back unchanged.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    public RecyclerView.ViewHolder createFooter(ViewGroup parent) {
        LoadMoreView loadMoreView = new LoadMoreView(parent.getContext());
        // Height and progress size come from dimension resources, and subclasses can change the
        // height by overriding getFooterHeight.
        int loadMoreHeight = getFooterHeight(parent);
        int loadMoreProgressSize = parent.getResources().getDimensionPixelSize(R.dimen.default_list_loadmore_progressbar);
        // The footer fills the width at the configured height.
        loadMoreView.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadMoreHeight));
        LoadMoreView.Builder builder = new LoadMoreView.Builder(parent.getContext());
        builder.setProgressSize(loadMoreProgressSize)
                .setRetryAction(R.string.load_status_click_retry, new RetryClickListener(this));
        // getRetryViewId returns -1 by default, so a custom retry view is inflated only when a
        // subclass returns a positive layout id.
        if (getRetryViewId() > 0) {
            View retryView = LayoutInflater.from(parent.getContext()).inflate(getRetryViewId(), parent, false);
            retryView.setOnClickListener(new LoadMoreClickListener(this));
            builder.setCustomView(retryView);
        }
        // The content layout comes from getFooterLayoutId, which subclasses may replace.
        View footerView = LayoutInflater.from(parent.getContext()).inflate(getFooterLayoutId(), parent, false);
        builder.setContentView(footerView);
        loadMoreView.setBuilder(builder);
        // Stored so that the later show calls can reach this footer.
        footerHolder = new LoadMoreViewHolder(loadMoreView);
        return footerHolder;
    }

    protected int getFooterLayoutId() {
        return R.layout.layout_loading_more;
    }

    protected int getRetryViewId() {
        return -1;
    }

    protected RecyclerView.LayoutParams createLayoutParams(int width, int height) {
        return new RecyclerView.LayoutParams(width, height);
    }

    protected int getFooterHeight(View parent) {
        return parent.getResources().getDimensionPixelSize(R.dimen.default_list_loadmore_height);
    }

    @Override
    public final int getItemCount() {
        // With no data rows the list is empty, footer included. For example, 0 rows give 0 even
        // when showFooter is true, while 3 rows with the footer give 4.
        return getDataCount() == 0 ? 0 : super.getItemCount();
    }

    public void showLoading() {
        if (footerHolder != null) {
            footerHolder.showLoading();
        }
    }

    public void showError() {
        if (footerHolder != null) {
            footerHolder.showError();
        }
    }

    public void showEnd() {
        if (footerHolder != null) {
            footerHolder.showEnd();
        }
    }
}
