/*
 * When a popup closes, restores the owning fragment's activity window to full opacity and clears
 * the dim-behind flag. The alpha change takes effect only once the attributes are written back
 * through setAttributes. The fragment must still have an activity when the popup is dismissed.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BaseHuoshanFragment owner;

    PopupDismissListener(BaseHuoshanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams windowParams = owner.getActivity().getWindow().getAttributes();
        windowParams.alpha = 1.0f;
        owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        owner.getActivity().getWindow().setAttributes(windowParams);
    }
}
