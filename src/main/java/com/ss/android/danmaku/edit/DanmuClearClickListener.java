/*
 * Click handler that clears the editor by setting its content to the empty string.
 */
package com.ss.android.danmaku.edit;

import android.view.View;

class DanmuClearClickListener implements View.OnClickListener {

    final DanmuEditBlock editBlock;

    DanmuClearClickListener(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public void onClick(View v) {
        this.editBlock.setEditContent("");
    }
}
