/*
 * Receives the dialog's text on dismiss, writes it back into this edit block, refreshes visibility
 * and clears the soft-input listener.
 */
package com.ss.android.danmaku.edit;

class DanmuInputTextReceiver implements DanmuInputDialog.InputConfirmListener {

    final DanmuEditBlock editBlock;

    DanmuInputTextReceiver(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public void onTextConfirmed(CharSequence text) {
        this.editBlock.setInputText(text);
        this.editBlock.refreshVisibility();
        this.editBlock.softInputListener = null;
    }
}
