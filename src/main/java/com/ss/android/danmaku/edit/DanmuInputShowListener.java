/*
 * Once the dialog is showing, asks KeyboardHelper to show the keyboard for the dialog's edit text,
 * after the window exists.
 */
package com.ss.android.danmaku.edit;

import android.content.DialogInterface;

import com.ss.android.common.util.KeyboardHelper;

class DanmuInputShowListener implements DialogInterface.OnShowListener {

    final DanmuInputDialog inputDialog;

    DanmuInputShowListener(DanmuInputDialog danmuInputDialog) {
        this.inputDialog = danmuInputDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        KeyboardHelper.showKeyboard(this.inputDialog.editBlock.getInputEditTxt());
    }
}
