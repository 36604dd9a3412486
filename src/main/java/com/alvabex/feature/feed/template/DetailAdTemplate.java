/*
 * Feed list delegate for ad cells with a button: it binds a CellRef to a ButtonAdViewHolder
 * inflated from the shared ad item layout. Binding stores the reuse flag on the cell, passes the
 * presenter's feed host and ad width, and fills the holder. It then reports the show through
 * presenter.reportItemShow.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.ButtonAdViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

public class DetailAdTemplate extends BaseFeedAdapter{
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getDataType() {
        return getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((ButtonAdViewHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public ButtonAdViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.feed_item_ad, parent, false);
        ButtonAdViewHolder holder = new ButtonAdViewHolder(context, itemView);
        holder.initRoot(itemView);
        return holder;
    }

    public void bindHolder(ButtonAdViewHolder holder, CellRef cellRef, int position) {
        boolean isReused = (holder.cellRef == cellRef) && FeedCellUtils.isViewReused(holder.itemView);

        try {
            // The reuse flag is written to the cell before bindData, so it is current while the
            // holder binds.
            cellRef.isReusedItemView = isReused;
            if (null != presenter) {
                holder.setFeedCallback(presenter.feedHost, presenter.adWidth);
            }
            holder.bindData(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        Article article = cellRef.article;
        // parentVisible is false without a presenter. A reused view with a hidden parent only gets
        // a debug log before the report below.
        boolean parentVisible = presenter != null && presenter.feedHost.isVisibleToUser();
        if (isReused && !parentVisible && Logger.debug()) {
            Logger.d("DetailAdTemplate", "skip show event for item view: " + position);
        }
        // Besides an ad id and a gap of at least 1000 ms since lastShownTime, the show also waits
        // for the holder's ad button to be ready. For example, 1500 ms with the button not ready
        // gives false.
        boolean needShowAd = cellRef.adId > 0
                && holder.isAdButtonReady()
                && (System.currentTimeMillis() - holder.lastShownTime >= 1000L);
        if (null != presenter) {
            presenter.reportItemShow(isReused, parentVisible, cellRef, article, holder, needShowAd);
        }
    }

    public int getViewType() {
        return 9;
    }

    @Override
    public int getViewTypeId() {
        return viewType;
    }
}
