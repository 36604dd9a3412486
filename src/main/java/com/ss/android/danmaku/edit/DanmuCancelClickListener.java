/*
 * Click handler for the editor's cancel action. It closes any tracked input dialog, drops focus
 * from the edit text, and tells the video's media layout that danmaku input was cancelled.
 */
package com.ss.android.danmaku.edit;

import android.view.View;

import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

class DanmuCancelClickListener implements View.OnClickListener {

    final DanmuEditBlock editBlock;

    DanmuCancelClickListener(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public void onClick(View v) {
        DanmuInputDialog.dismissInput();
        KeyboardHelper.disableFocus(this.editBlock.danmuEditText);
        // The controller is held through a reference that can be empty. Both it and its media
        // layout are null-checked, so the dialog and focus are still cleared without them.
        IXGVideoController iXGVideoController = ObjectUtils.getReferent(this.editBlock.config.controllerRef);
        if (iXGVideoController != null) {
            IMediaLayout mediaLayout = iXGVideoController.getMediaLayout();
            if (mediaLayout != null) {
                mediaLayout.onDanmakuInputCancelled();
            }
        }
    }
}
