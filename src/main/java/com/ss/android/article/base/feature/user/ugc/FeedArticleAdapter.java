/*
 * Adapter delegate that inflates feed_item_article rows into UgcFeedViewHolder instances and binds
 * CellRef items to them. The context, click listener and display mode given at construction are
 * passed to every holder it creates. Binding and recycling are left to the holder.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

public class FeedArticleAdapter extends ItemAdapter<CellRef, UgcFeedViewHolder> {

    private ItemClickListener itemClickListener;
    private Context context;
    private int displayMode;

    public FeedArticleAdapter(Context context, ItemClickListener listener, int displayMode) {
        this.context = context;
        itemClickListener = listener;
        this.displayMode = displayMode;
    }

    /**
     * The id is taken once from a shared counter when the class loads, so all instances report the
     * same view type, distinct from other adapters that draw from the counter.
     */
    protected static int viewTypeId = FeedArticleAdapter.viewTypeCounter.incrementAndGet();

    @Override
    public int getViewType() {
        return viewTypeId;
    }

    @Override
    public Object getItemType() {
        return 1;
    }

    public UgcFeedViewHolder createFeedViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.feed_item_article, parent, false);
        UgcFeedViewHolder viewHolder = new UgcFeedViewHolder(context, itemClickListener, displayMode, view);
        // The holder is returned only after bindViews has run on the inflated view.
        viewHolder.bindViews(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UgcFeedViewHolder holder, CellRef cellRef, int position) {
        // A cell counts as reused only when the holder is rebound to the very same CellRef and
        // FeedCellUtils reports the item view as reused; a different CellRef always gets false.
        boolean reuseView = holder.cellRef == cellRef && FeedCellUtils.isViewReused(holder.itemView);
        try {
            cellRef.isReusedItemView = reuseView;
            holder.bind(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    @Override
    public void onViewRecycled(UgcFeedViewHolder holder) {
        holder.recycle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createFeedViewHolder(inflater, parent, viewType);
    }
}
