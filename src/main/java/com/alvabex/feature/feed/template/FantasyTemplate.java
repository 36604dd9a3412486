/*
 * Feed list delegate for fantasy card cells: it inflates the fantasy layout into a
 * FantasyCardViewHolder and binds a CellRef after giving the holder the presenter's feed host. It
 * sends no show events or impression items itself, and its data type is the constant 50.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.FantasyCardViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

/**
 * 幻想类别
 */
public class FantasyTemplate extends BaseFeedAdapter {
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((FantasyCardViewHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public FantasyCardViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = null;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.feed_fantasy_layout, parent, false);
        }
        FantasyCardViewHolder holder = new FantasyCardViewHolder(context, itemView);
        holder.initViews(itemView);
        return holder;
    }

    public void bindHolder(FantasyCardViewHolder holder, CellRef cellRef, int position) {
        // Reused means the holder already shows this same CellRef and FeedCellUtils reports the
        // view as reused.
        boolean isReused = (holder.cellRef == cellRef) && FeedCellUtils.isViewReused(holder.itemView);

        try {
            // The flag is stored on the cell before bindCell runs. Only the feed host is passed,
            // with no width.
            cellRef.isReusedItemView = isReused;
            if (null != presenter) {
                holder.setFeedCallback(presenter.feedHost);
            }
            holder.bindCell(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    @Override
    public Object getDataType() {
        return 50;
    }

    /**
     * This is the id taken from the counter, separate from the data type 50 returned above.
     */
    @Override
    public int getViewTypeId() {
        return viewType;
    }
}
