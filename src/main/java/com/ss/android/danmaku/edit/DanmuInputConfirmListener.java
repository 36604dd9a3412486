package com.ss.android.danmaku.edit;

/**
 * The text confirmed in the fullscreen input dialog is sent like one typed in the bar.
 */
class DanmuInputConfirmListener implements DanmuInputDialog.InputConfirmListener {
    final DanmuEditBlock editBlock;

    DanmuInputConfirmListener(DanmuEditBlock editBlock) {
        this.editBlock = editBlock;
    }

    @Override
    public void onTextConfirmed(CharSequence text) {
        editBlock.setInputText(text);
        new DanmuSendClickListener(editBlock).onClick(editBlock.sendButton);
    }
}
