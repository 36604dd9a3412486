/*
 * Dismisses the owning dialog with type -5, which its dismiss logs as a close_button close.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final DanmakuListDialog dialog;

    CloseClickListener(DanmakuListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.close(-5);
    }
}
