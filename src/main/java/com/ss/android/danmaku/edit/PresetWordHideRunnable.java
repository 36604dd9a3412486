package com.ss.android.danmaku.edit;

import android.text.TextUtils;

/**
 * Takes the preset word out of the field again when the user has not used it.
 */
class PresetWordHideRunnable implements Runnable {
    final DanmuEditBlock editBlock;

    PresetWordHideRunnable(DanmuEditBlock editBlock) {
        this.editBlock = editBlock;
    }

    @Override
    public void run() {
        if (editBlock.presetText != null && TextUtils.equals(editBlock.presetText, editBlock.danmuEditText.getText())) {
            editBlock.setInputText("");
        }
        editBlock.presetText = null;
    }
}
