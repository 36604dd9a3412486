package com.ss.android.danmaku.edit;

import android.view.View;

/**
 * A tap on the bar opens the input.
 */
class DanmuEditClickListener implements View.OnClickListener {
    final DanmuEditBlock editBlock;

    DanmuEditClickListener(DanmuEditBlock editBlock) {
        this.editBlock = editBlock;
    }

    @Override
    public void onClick(View v) {
        editBlock.hideEditor();
    }
}
