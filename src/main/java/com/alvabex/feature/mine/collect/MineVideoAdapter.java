/*
 * Plugs MineVideoViewHolder rows into the ItemAdapter framework. The framework's create, bind and
 * recycle hooks are cast and forwarded to createHolder, bindCell and releaseHolder. Every holder
 * shares the adapter's tab callback, and the showDelete flag decides whether each bound row shows
 * its delete button.
 */
package com.alvabex.feature.mine.collect;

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

public class MineVideoAdapter extends ItemAdapter {
    /**
     * Taken once, when the class loads, as the next value of viewTypeCounter, and returned by
     * getViewTypeId for every instance.
     */
    protected static int viewTypeId = viewTypeCounter.incrementAndGet();

    private Context context;
    private MineTabCallback tabHost;
    private boolean showDelete;

    public MineVideoAdapter(Context context, MineTabCallback mineTabCallback) {
        super();

        this.context = context;
        tabHost = mineTabCallback;
    }
    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindCell((MineVideoViewHolder)viewHolder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void recycleItemHolder(RecyclerView.ViewHolder viewHolder) {
        releaseHolder((MineVideoViewHolder)viewHolder);
    }

    @Override
    public Object getDataType() {
        // Always the boxed Integer 1, because getViewType is fixed.
        return getViewType();
    }

    @Override
    public int getViewTypeId() {
        return viewTypeId;
    }

    /**
     * Only rows bound after this call pick up the new value. The adapter does not rebind existing
     * rows itself.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public MineVideoViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.mine_item_video, viewGroup, false);

        MineVideoViewHolder viewHolder = new MineVideoViewHolder(context, itemView);
        viewHolder.bindViews(itemView);
        return viewHolder;
    }

    public void bindCell(MineVideoViewHolder viewHolder, CellRef cellRef, int position) {
        try {
            viewHolder.setTabListener(tabHost);
            viewHolder.bind(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        // leftDelete stays null until some bind has reached initViews, which needs the cell to
        // have an article.
        if (viewHolder.leftDelete != null) {
            viewHolder.leftDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }
    }

    public void releaseHolder(MineVideoViewHolder viewHolder) {
        viewHolder.unbind();
    }

    public int getViewType() {
        return 1;
    }
}
