/*
 * Click handler that closes the editor through the edit block's hideEditor method.
 */
package com.ss.android.danmaku.edit;

import android.view.View;

class DanmuCloseClickListener implements View.OnClickListener {

    final DanmuEditBlock editBlock;

    DanmuCloseClickListener(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public void onClick(View v) {
        this.editBlock.hideEditor();
    }
}
