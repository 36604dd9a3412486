/*
 * Adapts play-history cells for an ItemAdapter list. Each item is a CellRef bound to a
 * PlayHistoryViewHolder built from mine_item_video. The shared MineTabCallback is set before each
 * bind, and one adapter-wide flag shows or hides every row's delete button.
 */
package com.alvabex.feature.mine.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.mine.mytab.MineTabCallback;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.zenretor.android.R;

public class PlayHistoryAdapter extends ItemAdapter {
    private Context context;
    private MineTabCallback itemCallback;
    private boolean showDelete;
    /**
     * Taken once, when the class loads, from the shared counter, so this adapter's view type
     * differs from those of other adapters drawing on the same counter.
     */
    protected static int viewTypeId = viewTypeCounter.incrementAndGet();

    public PlayHistoryAdapter(Context context, MineTabCallback callback) {
        this.context = context;
        this.itemCallback = callback;
    }

    /**
     * Read only in bindViewHolder, so rows already on screen keep their delete visibility until
     * they are bound again.
     */
    public void setShowDelete(boolean show) {
        this.showDelete = show;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return createViewHolder(layoutInflater, viewGroup, i);
    }

    public PlayHistoryViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.mine_item_video, viewGroup, false);
        PlayHistoryViewHolder playHistoryViewHolder = new PlayHistoryViewHolder(this.context, view);
        // Must run before bind, which uses the root and contents wrapper views it looks up.
        playHistoryViewHolder.bindRootView(view);

        return playHistoryViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int i) {
        bindViewHolder((PlayHistoryViewHolder)viewHolder, (CellRef)data, i);
    }

    public void bindViewHolder(PlayHistoryViewHolder playHistoryViewHolder, CellRef cellRef, int i) {
        // Exceptions from binding are caught here and passed to Logger.throwException.
        try {
            playHistoryViewHolder.setItemCallback(this.itemCallback);
            playHistoryViewHolder.bind(cellRef, i);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        // Applied even when binding threw; deleteView stays null until the holder's first
        // initViews, and until then this step is skipped.
        if (playHistoryViewHolder.deleteView != null) {
            playHistoryViewHolder.deleteView.setVisibility(this.showDelete ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUnbindItemViewHolder(RecyclerView.ViewHolder viewHolder) {
        unbindViewHolder((PlayHistoryViewHolder)viewHolder);
    }

    public void unbindViewHolder(PlayHistoryViewHolder playHistoryViewHolder) {
        playHistoryViewHolder.unbind();
    }

    public Integer getColumnCount() {
        return 1;
    }

    @Override
    public Object getDataKey() {
        // The key is the column count, which is always 1 here.
        return getColumnCount();
    }

    @Override
    public int getViewType() {
        return viewTypeId;
    }
}
