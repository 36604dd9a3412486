/*
 * Item click handler for the developer info list: it reads the clicked row's content text view and
 * shows that text in a text display dialog on the fragment's activity.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.widget.TextDisplayDialog;
import com.zenretor.android.R;

class CopyItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final DeveloperInfoFragment owner;

    CopyItemClickListener(DeveloperInfoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        TextView mContent = (TextView) view.findViewById(R.id.content);
        TextDisplayDialog.with(this.owner.activity).setContent(mContent.getText()).show();
    }
}
