/*
 * On dialog dismiss, drops focus from the dialog's edit text. If the confirm listener is still
 * reachable, it hands that listener the text currently in the box.
 */
package com.ss.android.danmaku.edit;

import android.content.DialogInterface;

import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ObjectUtils;

class DanmuInputDismissListener implements DialogInterface.OnDismissListener {

    final DanmuInputDialog inputDialog;

    DanmuInputDismissListener(DanmuInputDialog danmuInputDialog) {
        this.inputDialog = danmuInputDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardHelper.disableFocus(this.inputDialog.editBlock.getInputEditTxt());
        DanmuInputDialog.InputConfirmListener listener = ObjectUtils.getReferent(this.inputDialog.listenerRef);
        if (listener != null) {
            // Runs on every dismiss, including cancel by an outside touch, so whatever text is
            // present is returned, even an empty one.
            listener.onTextConfirmed(this.inputDialog.editBlock.getInputEditTxt().getText());
        }
    }
}
