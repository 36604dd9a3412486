/*
 * Feed list delegate for plain article cells: it inflates the article layout into a
 * FeedCellViewHolder and binds a CellRef with the presenter's feed parameters. After binding, it
 * shows the delete view only when the presenter allows deletion. It then passes reuse, feed
 * visibility and an ad-show flag to presenter.reportItemShow.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.FeedCellViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

public class ArticleTemplate extends BaseFeedAdapter {
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getDataType() {
        return getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((FeedCellViewHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public FeedCellViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.feed_item_article, parent, false);
        FeedCellViewHolder holder = new FeedCellViewHolder(context, itemView);
        holder.findRootViews(itemView);
        return holder;
    }

    public void bindHolder(FeedCellViewHolder holder, CellRef cellRef, int position) {
        // Reused means the holder already shows this same CellRef and FeedCellUtils reports the
        // view as reused.
        boolean isReused = (holder.cellRef == cellRef) && FeedCellUtils.isViewReused(holder.itemView);

        try {
            // The reuse flag is stored on the cell before setCell runs, so it is current during
            // that bind.
            cellRef.isReusedItemView = isReused;
            if (null != presenter) {
                holder.setFeedParams(presenter.feedHost, presenter.feedType, presenter.adHelper, presenter.itemWidth, presenter.itemHeight);
            }
            holder.setCell(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        // With no presenter, the delete view is hidden.
        if (holder.deleteView != null) {
            if (presenter != null && presenter.isDeleteEnabled()) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        Article article = cellRef.article;
        // parentVisible is false when there is no presenter. A reused view with a hidden parent
        // only gets a debug log before reporting.
        boolean parentVisible = presenter != null && presenter.feedHost.isVisibleToUser();
        if (isReused && !parentVisible && Logger.debug()) {
            Logger.d("ArticleTemplate", "skip show event for item view: " + position);
        }
        // An ad show is flagged only for ad cells whose holder was last shown at least 1000 ms
        // ago. For example, a lastShownTime 400 ms in the past gives false.
        boolean needShowAd = cellRef.adId > 0 && (System.currentTimeMillis() - holder.lastShownTime >= 1000L);
        if (null != presenter) {
            presenter.reportItemShow(isReused, parentVisible, cellRef, article, holder, needShowAd);
        }
    }

    public int getViewType() {
        return 1;
    }

    @Override
    public int getViewTypeId() {
        return viewType;
    }
}
