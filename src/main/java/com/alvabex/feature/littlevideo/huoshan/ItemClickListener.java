/*
 * Debounced click handler that passes the holder's position, the clicked view and mCellRef's cell
 * type to the fragment's onCellClick; it needs mCellRef to be set whenever a fragment is present.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;

class ItemClickListener extends DebouncedClickListener {
    final HuoshanViewHolder mHolder;

    ItemClickListener(HuoshanViewHolder holder) {
        mHolder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        if (mHolder.mListener != null) {
            int position = mHolder.mPosition;
            mHolder.mListener.onCellClick(position, v, mHolder.mCellRef.cellType);
        }
    }
}
