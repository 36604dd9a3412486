/*
 * Supplies the little-video group feed item type and keeps a Parcelable panel state for each group
 * card, so that a card rebinds with the state it had before. bindItem looks up the stored state by
 * the card's cellId, binds the holder while passing this template along, then hands the state to
 * bindData. saveState writes entries into the same cache. Views are always inflated fresh, with no
 * view cache.
 */
package com.alvabex.feature.feed.template;

import android.os.Parcelable;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.LittleVideoViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

public class LittleVideoGroupTemplate extends BaseFeedAdapter {
    /**
     * Read once from the shared counter, giving this template a distinct RecyclerView view type.
     */
    protected static int littleVideoViewType = viewTypeCounter.incrementAndGet();

    /**
     * Keyed by mUgcGroupCard.cellId; entries live as long as this template instance.
     */
    private LongSparseArray<Parcelable> stateCache = new LongSparseArray<>();

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        bindItem((LittleVideoViewHolder) viewHolder, (CellRef) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public LittleVideoViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int holderViewType) {
        View view = layoutInflater.inflate(R.layout.feed_little_video_group_layout, parent, false);
        LittleVideoViewHolder viewHolder = new LittleVideoViewHolder(view);
        viewHolder.initView(context);
        return viewHolder;
    }

    public void bindItem(LittleVideoViewHolder viewHolder, CellRef itemData, int position) {
        boolean isViewReused = viewHolder.cellRef == itemData && FeedCellUtils.isViewReused(viewHolder.itemView);
        try {
            itemData.isReusedItemView = isViewReused;
            // Looked up before binding so that the holder receives the state stored the last time
            // this card was shown.
            Parcelable panelState = restoreState(itemData);
            // Passing this template gives the holder a reference through which saveState is
            // reachable.
            viewHolder.bind(context, itemData, this);
            viewHolder.bindData(panelState);
        } catch (Exception e) {
            // A failure in bind or bindData is logged and swallowed.
            Logger.throwException(e);
        }
    }

    public void saveState(CellRef itemData, Parcelable panelState) {
        // Does nothing for items without a group card; a null panelState is stored as given and
        // replaces any earlier entry.
        if (itemData != null && itemData.mUgcGroupCard != null && stateCache != null) {
            stateCache.put(itemData.mUgcGroupCard.cellId, panelState);
        }
    }

    private Parcelable restoreState(CellRef itemData) {
        Parcelable parcelable = null;

        if (itemData.mUgcGroupCard != null) {
            parcelable = stateCache.get(itemData.mUgcGroupCard.cellId);
            // On a miss, a null entry is written for the cellId, so the key then exists but still
            // reads back as null; items with no group card return null.
            if (parcelable == null) {
                if (stateCache != null) {
                    stateCache.put(itemData.mUgcGroupCard.cellId, null);
                }
            }
        }

        return parcelable;
    }

    @Override
    public Object getViewTypeObject() {
        // Fixed type number for this template, separate from the counter-based getItemViewType.
        return 12;
    }

    @Override
    public int getItemViewType() {
        return littleVideoViewType;
    }
}
