package com.ss.android.danmaku.edit;

import android.view.View;

/**
 * Focus on the field starts editing; losing it ends editing.
 */
class DanmuFocusChangeListener implements View.OnFocusChangeListener {
    final DanmuEditBlock editBlock;

    DanmuFocusChangeListener(DanmuEditBlock editBlock) {
        this.editBlock = editBlock;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editBlock.setEditing(hasFocus);
    }
}
