/*
 * Opens the row's action dialog from the more button on an upload-card row.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

class UploadMoreClickListener implements View.OnClickListener {
    final MineUploadViewHolder viewHolder;

    UploadMoreClickListener(MineUploadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.showActionDialog();
    }
}
