/*
 * Undoes the window dimming that DislikePopup.showAt applied once the popup is dismissed.
 */
package com.alvabex.feature.littlevideo.huoshan.ui;

import android.widget.PopupWindow;

class DislikeDismissListener implements PopupWindow.OnDismissListener {

    final DislikePopup popup;

    DislikeDismissListener(DislikePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setBackgroundDimmed(false);
    }
}
