package com.ss.android.article.base.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.DateHeaderUtils;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

/**
 * The date rows that divide a time-ordered list (the cells of type -5 that DateHeaderUtils puts
 * before each day bucket), showing the bucket's label; FeedItemDecoration draws the dividers for
 * its view type.
 */
public class DividerItemTemplate extends ItemAdapter<CellRef, RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE = 0x7f0a0001;
    /** The data type of a date row's cell (FeedCellUtils.getCellViewType of cell type -5). */
    private static final int DATE_CELL_TYPE = 11;

    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public Object getDataType() {
        return DATE_CELL_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        int padding = (int) UIUtils.dip2Px(parent.getContext(), 12);
        label.setPadding(padding, padding, padding, padding / 2);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, CellRef cell, int position) {
        ((TextView) holder.itemView).setText(DateHeaderUtils.getDayLabel(cell.article.mBehotTime));
    }
}
