/*
 * Runnable posted by the block's onCancel when users are already loaded. It does the same work as
 * NoMoreFooterTask: it shows the no_more_recommend hint as the list footer and turns off
 * load-more.
 */
package com.ss.android.article.base.feature.concern.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenretor.android.R;

class NoMoreFooterRetryTask implements Runnable {

    final UgcListViewBlock block;

    NoMoreFooterRetryTask(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void run() {
        // Checked again because the task runs later from the view's message queue, by which time
        // the activity may no longer be active.
        if (block.isActivityActive()) {
            Context context = block.getContext();
            View footerView = LayoutInflater.from(context).inflate(R.layout.not_loading,
                    (ViewGroup) block.recyclerView.getParent(), false);
            TextView tv = (TextView) footerView.findViewById(R.id.hint);
            tv.setText(context.getString(R.string.no_more_recommend));
            block.adapter.setFooterView(footerView);
            block.adapter.setCanLoadMore(false);
        }
    }

}
