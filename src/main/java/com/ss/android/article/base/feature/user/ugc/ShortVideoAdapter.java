/*
 * Turns CellRef items into short-video grid cells for a MultiTypeAdapter. The generic create and
 * bind overrides pass to typed methods, which inflate the item layout into a ShortVideoViewHolder
 * and bind a cell to it. Binding marks the cell as reused when the holder already shows that exact
 * cell and FeedCellUtils reports its view as reused, then lets the holder render it. Any exception
 * during binding is caught and handed to Logger.throwException.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.zenretor.android.R;

public class ShortVideoAdapter extends ItemAdapter{

    /**
     * Taken once, when the class is initialised, from the shared viewTypeCounter, so it differs
     * from ids that other adapters draw from that counter.
     */
    protected static int viewTypeId = viewTypeCounter.incrementAndGet();

    private Context context;

    private int itemType;

    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, Object data, int position) {
        this.bindViewHolder((ShortVideoViewHolder)vh,(CellRef)data,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    public ShortVideoAdapter(Context context,int itemType,ItemClickListener listener){
        this.context = context;
        this.itemType = itemType;
        this.listener = listener;
    }

    public ShortVideoViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_short_video_item, parent, false);
        return new ShortVideoViewHolder(context,listener,view);
    }

    public void bindViewHolder(ShortVideoViewHolder holder, CellRef cellRef, int position) {
        boolean isSame;
        // Identity check: the holder's last bound cell must be this same object, not just an equal
        // one.
        isSame = (holder.cellRef == cellRef) && FeedCellUtils.isViewReused(holder.itemView);
        try {
            cellRef.isReusedItemView = isSame;
            holder.bindVideo(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }



    @Override
    public Object getDataType() {
        return 49;
    }

    @Override
    public int getViewType() {
        return viewTypeId;
    }

}
