/*
 * Retry handler for the block's empty view; each tap rebuilds the list and requests the first page
 * again through reload.
 */
package com.ss.android.article.base.feature.concern.block;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final UgcListViewBlock block;

    RetryClickListener(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        block.reload();
    }
}
