/*
 * Long-press handler for the developer info list that copies the row's content text to the
 * clipboard, with an empty label, then confirms with a toast.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class CopyItemLongClickListener implements BaseRecyclerAdapter.OnItemLongClickListener {
    final DeveloperInfoFragment owner;

    CopyItemLongClickListener(DeveloperInfoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        TextView mContent = (TextView) view.findViewById(R.id.content);
        ClipboardCompat.setText(this.owner.activity, "", mContent.getText());
        ToastUtils.showToast(this.owner.activity, "已复制到剪切板");
        // Returning true marks the long press as consumed.
        return true;
    }
}
