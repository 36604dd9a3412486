/*
 * Binds CellRef items to MineUploadViewHolder rows within the generic ItemAdapter. The base
 * class's untyped hooks (prepareHolder, bindItem and createViewHolder2) cast and forward to the
 * typed methods here, so every holder must come from this adapter and every item must be a
 * CellRef.
 */
package com.alvabex.feature.mine.upload;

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

public class MineVideoAdapter extends ItemAdapter {
    /**
     * Drawn once per class load from the shared viewTypeCounter, giving this adapter a view type
     * distinct from the other types drawn from that counter.
     */
    protected static int sViewTypeId = viewTypeCounter.incrementAndGet();
    final private Context context;
    final private ItemActionListener listener;

    @Override
    public void prepareHolder(RecyclerView.ViewHolder holder) {
        releaseViewHolder((MineUploadViewHolder) holder);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItem((MineUploadViewHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return 	createViewHolder(inflater, parent, viewType);
    }

    public MineVideoAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public MineUploadViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mine_upload_item, parent, false);
        MineUploadViewHolder holder = new MineUploadViewHolder(context, itemView);
        holder.bindViews(itemView);
        return holder;
    }

    public void bindItem(MineUploadViewHolder holder, CellRef item, int position) {
        // The item is marked reused only when the holder already shows this same CellRef and
        // FeedCellUtils reports the view as reused, and the flag is set before bind runs.
        boolean rebindedItemView = (holder.cellRef == item);
        rebindedItemView = rebindedItemView && FeedCellUtils.isViewReused(holder.itemView);
        try {
            item.isReusedItemView = rebindedItemView;
            holder.setActionListener(listener);
            holder.bind(item, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

   	@Override
   	public Object getItemType() {
   		return 1;
   	}

   	@Override
   	public int getViewType() {
   		return sViewTypeId;
   	}

    public void releaseViewHolder(MineUploadViewHolder holder) {
        holder.unbind();
    }

}
