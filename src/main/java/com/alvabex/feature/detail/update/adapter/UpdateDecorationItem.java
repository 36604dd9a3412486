/*
 * Supplies the section title rows of an update's comment list to the ItemAdapter framework under
 * data type 2. Each row is a plain TextView built in code rather than inflated from a layout, and
 * binding copies the item's text into it. The holder keeps that TextView, so binding needs no view
 * lookup.
 */
package com.alvabex.feature.detail.update.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.detail.update.model.CommentItem2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

/**
 * The section title rows ("hot comments", "all comments") of an update's comment list.
 */
public class UpdateDecorationItem extends ItemAdapter<CommentItem2, UpdateDecorationItem.TitleHolder> {

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        TitleHolder(TextView view) {
            super(view);
            titleView = view;
        }
    }

    @Override
    public Object getDataType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12dp converted to pixels for this screen; the bottom gets only half, so a title sits
        // closer to the rows below it than to those above.
        int padding = (int) UIUtils.dip2Px(parent.getContext(), 12f);
        view.setPadding(padding, padding, padding, padding / 2);
        // RecyclerView.LayoutParams make the title span the full list width and take only the
        // height its text needs.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleHolder(view);
    }

    @Override
    public void bindItemHolder(TitleHolder holder, CommentItem2 item, int position) {
        holder.titleView.setText(item.text);
    }
}
