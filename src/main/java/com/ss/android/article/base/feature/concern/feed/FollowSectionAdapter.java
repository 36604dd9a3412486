/*
 * Adapter for date section rows in the follow feed, bound from CellRef items. Each row shows a
 * label formatted from the article's mBehotTime and a horizontal divider everywhere except
 * position 0. When built with hideText, rows are collapsed instead of labelled. Items whose
 * article is null are left as they were.
 */
package com.ss.android.article.base.feature.concern.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.zenretor.android.R;

public class FollowSectionAdapter extends ItemAdapter{

    /**
     * Static, so every instance shares one view type, taken once from the inherited
     * viewTypeCounter when the class loads.
     */
    protected static int viewType = viewTypeCounter.incrementAndGet();

    /**
     * Fixed at construction and applied to every bound row that has an article.
     */
    private boolean hideText = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                         Object data, int pos) {
        bindItem((RecyclerViewHolder) holder, (CellRef) data, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                                     ViewGroup parent, int viewType) {
        return createItemHolder(inflater, parent, viewType);
    }

    FollowSectionAdapter(boolean hideText) {
        this.hideText = hideText;
    }

    public RecyclerViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflater.inflate(
                R.layout.tab_follow_section_item, parent, false));
    }

    public void bindItem(RecyclerViewHolder holder, CellRef data, int pos) {
        if (data.article != null) {

            if (hideText) {
                // Both hidden and resized to zero width and height, so the row takes no space in
                // the list.
                UIUtils.setViewVisibility(holder.itemView, View.GONE);
                UIUtils.updateLayout(holder.itemView, 0, 0);
            } else {
                holder.setText(R.id.follow_section_item_text, FollowTabUtils.formatDateLabel(data.article.mBehotTime));
                // The divider is hidden only for the row at position 0.
                holder.setVisible(R.id.follow_section_item_divider_h, !(pos == 0));
            }
        }
    }


    @Override
    public Object getDataType() {
        return 7;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
