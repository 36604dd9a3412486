/*
 * Posted by the detail activity from onCancel. It inflates the not_loading footer, fills its hint
 * and turns off load-more, so the adapter stops asking for pages.
 */
package com.ss.android.article.base.feature.concern;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenretor.android.R;

class FansFooterRunnable implements Runnable {
    final MyConcernDetailActivity activity;

    FansFooterRunnable(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The RecyclerView's parent is passed only for layout params; attachToRoot is false, so
        // the footer is attached by setFooterView.
        View view = activity.getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup)activity.recyclerView.getParent(), false);
        String message = activity.type == 2 ? activity.getString(R.string.no_more_fans) : activity.getString(R.string.no_more_concern);
        TextView hint = (TextView)view.findViewById(R.id.hint);
        hint.setText(message);
        activity.adapter.setFooterView(view);
        activity.adapter.setCanLoadMore(false);
    }
}
