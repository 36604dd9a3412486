/*
 * Shows up to eight activity entries in a four-column grid with 16dp spacing between rows. The
 * block and its PredictAdapter share one list instance. setItems refills that list in place and
 * then notifies the adapter, so the adapter is never handed a new list.
 */
package com.alvabex.feature.fantasy.predict;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alvabex.feature.fantasy.model.ActivityInfo;
import com.alvabex.feature.fantasy.widget.MeasureGridLayoutManager;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PredictActivityBlock extends RecyclerView {
    
    
    private PredictAdapter adapter;
    private List<ActivityInfo> items;
    
    public PredictActivityBlock(Context context) {
        super(context);
        init(context);
    }
    
    public PredictActivityBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public PredictActivityBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        // The span count of 4 here must match the layout manager's 4 on the next line, or the
        // decoration would treat the wrong positions as the first row.
        addItemDecoration(new GridSpacingDecoration((int) UIUtils.dip2Px(context, 16f), 4));
        setLayoutManager(new MeasureGridLayoutManager(context, 4));
        setHasFixedSize(true);
        
        items = new ArrayList<>();
        adapter = new PredictAdapter(context, items);
        setAdapter(adapter);
    }
    
    public void setItems(List<ActivityInfo> list) {
        // Empty or null input returns before anything changes, which leaves the earlier items and
        // the current visibility as they were.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        
        UIUtils.setViewVisibility(this, View.VISIBLE);
        // show at most 8 items
        if (list.size() > 8) {
            // Trims the caller's own list from the end down to indices 0–7, so the passed list is
            // shorter after the call. For example, an 11-item list loses indices 10, 9 and 8.
            for (int i = list.size() - 1; i > 7; i--) {
                list.remove(i);
            }
        }
        
        
        // The list is cleared and refilled rather than replaced because the adapter holds this
        // same reference.
        items.clear();
        items.addAll(list);
        
        adapter.notifyDataSetChanged();
    }
}
