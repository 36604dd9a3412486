/*
 * Runnable posted by the block's onError that shows the no_more_recommend hint as the list footer
 * and stops further load-more requests.
 */
package com.ss.android.article.base.feature.concern.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenretor.android.R;

class NoMoreFooterTask implements Runnable {

    final UgcListViewBlock block;

    NoMoreFooterTask(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void run() {
        if (block.isActivityActive()) {
            Context context = block.getContext();
            // Inflated against the list's parent only to get layout parameters, with attachToRoot
            // false, because the adapter places the view as its footer.
            View footerView = LayoutInflater.from(context).inflate(R.layout.not_loading,
                    (ViewGroup) block.recyclerView.getParent(), false);
            TextView tv = (TextView) footerView.findViewById(R.id.hint);
            tv.setText(context.getString(R.string.no_more_recommend));
            block.adapter.setFooterView(footerView);
            block.adapter.setCanLoadMore(false);
        }
    }
}
