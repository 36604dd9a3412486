/*
 * Forwards clicks on the dialog's cancel button to onCancelButtonClick, which posts a cancel event
 * and closes the dialog.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final BaseActionDialog dialog;

    CancelClickListener(BaseActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.onCancelButtonClick();
    }
}
