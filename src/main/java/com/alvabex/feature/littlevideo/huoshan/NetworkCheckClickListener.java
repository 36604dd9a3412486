/*
 * Debounced root-view click handler; the holder passes a 2000 ms interval. It acts only when the
 * holder has a cell and a context and the cell is of type 49 or 69. If no network is available it
 * shows a toast with an icon; otherwise it forwards the click to the holder's own onCellClick.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.widget.DebouncedClickListener;
import com.zenretor.android.R;

class NetworkCheckClickListener extends DebouncedClickListener {
    final HuoshanViewHolder mHolder;

    NetworkCheckClickListener(HuoshanViewHolder holder, long interval) {
        super(interval);
        mHolder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        if (mHolder.mCellRef == null || mHolder.mContext == null) {
            return;
        }
        if (mHolder.mCellRef.cellType != 49 && mHolder.mCellRef.cellType != 69) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mHolder.mContext)) {
            UIUtils.displayToastWithIcon(mHolder.mContext, R.drawable.close_popup_textpage, R.string.network_unavailable);
            return;
        }
        mHolder.onCellClick(v);
    }
}
