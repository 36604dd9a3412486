/*
 * Binds ActivityInfo entries to item views inflated from fantasy_preactivity_item_layout, with one
 * PredictViewHolder per item. The list is the caller's own instance, so changes to it show up once
 * the caller notifies this adapter.
 */
package com.alvabex.feature.fantasy.predict;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.fantasy.model.ActivityInfo;
import com.zenretor.android.R;

import java.util.List;

public class PredictAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ActivityInfo> items;
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder being the only source of holders for this adapter.
        bindHolder((PredictViewHolder) holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    
    public PredictAdapter(Context context, List<ActivityInfo> items) {
        this.context = context;
        this.items = items;
    }
    
    public PredictViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fantasy_preactivity_item_layout, parent, false);
        return new PredictViewHolder(itemView);
    }
    
    public void bindHolder(PredictViewHolder holder, int position) {
        if (holder != null) {
            // position must be a valid index into items; RecyclerView derives it from
            // getItemCount.
            ActivityInfo info = items.get(position);
            holder.bind(info);
        }
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no views.
        return items == null ? 0 : items.size();
    }
}
