/*
 * Dialog button handler that dismisses the dialog only while the content view is active. When the
 * view is inactive, the click does nothing and the dialog stays open.
 */
package com.alvabex.feature.detail;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final VideoDetailContentView fragment;

    DismissDialogListener(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (fragment.isActive()) {
            dialogInterface.dismiss();
        }
    }
}
