/*
 * Opens the row's action dialog from the more button on a published article row.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

class TitleMoreClickListener implements View.OnClickListener {
    final MineUploadViewHolder viewHolder;

    TitleMoreClickListener(MineUploadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.showActionDialog();
    }
}
