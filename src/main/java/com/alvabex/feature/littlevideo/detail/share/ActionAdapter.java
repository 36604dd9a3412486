/*
 * Backs a horizontal row of action cells in the share dialog with a private list of ActionItems,
 * inflating one icon-and-label cell per item. Binding stores each holder as its item view's tag. A
 * click reads that tag back to find the position and reports the item to the ActionCallback. The
 * dialog's SpacingItemDecoration reads the same tag to place its offsets.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> implements View.OnClickListener {
    private ActionCallback callback;
    private LayoutInflater inflater;
    private List<BaseActionDialog.ActionItem> items = new ArrayList();
    private Resources resources;

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;

        public ActionViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public ActionAdapter(Context context, List<BaseActionDialog.ActionItem> objects, ActionCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        // The items are added to the adapter's own list, so later changes to the caller's list do
        // not reach it; null or empty input leaves zero items.
        if (objects != null && !objects.isEmpty()) {
            this.items.addAll(objects);
        }
        this.callback = callback;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.detail_more_item, parent, false);
        // Without a callback, cells get no click listener and taps do nothing.
        if (this.callback != null) {
            itemView.setOnClickListener(this);
        }
        return new ActionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        BaseActionDialog.ActionItem actionItem = getItem(position);
        if (actionItem != null) {
            // An iconId of 0 means no icon, and the ImageView keeps whatever drawable it already
            // shows.
            if (actionItem.iconId != 0) {
                holder.icon.setImageDrawable(holder.icon.getResources().getDrawable(actionItem.iconId));
            }
            // A positive textId wins over the plain text field; 0 or less falls back to
            // actionItem.text.
            if (actionItem.textId > 0) {
                holder.text.setText(actionItem.textId);
            } else {
                holder.text.setText(actionItem.text);
            }
            holder.itemView.setSelected(actionItem.selected);
            // onClick and the spacing decoration both find the holder through this tag; an
            // out-of-range position returns before this line and leaves the tag unset.
            holder.itemView.setTag(holder);
        }
    }

    /**
     * Returns null for a position outside 0..size-1 rather than throwing, and both
     * onBindViewHolder and onClick check for that null.
     */
    private BaseActionDialog.ActionItem getItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (this.callback != null && (tag instanceof ActionViewHolder)) {
            // The dialog argument is null here; BaseActionDialog.onActionSelected passes itself
            // when it forwards the selection.
            BaseActionDialog.ActionItem actionItem = getItem(((ActionViewHolder) tag).getPosition());
            if (actionItem != null) {
                this.callback.onActionSelected(actionItem, v, null);
            }
        }
    }
}
