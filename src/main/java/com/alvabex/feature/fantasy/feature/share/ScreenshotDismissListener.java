/*
 * When the dialog closes, recycles its decoded screenshot bitmap and clears the field, so a later
 * dismiss finds null and skips the recycle. Any error during recycling is only logged.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.content.DialogInterface;

class ScreenshotDismissListener implements DialogInterface.OnDismissListener {
    final ScreenshotShareDialog dialog;

    ScreenshotDismissListener(ScreenshotShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (this.dialog.screenshot != null) {
                this.dialog.screenshot.recycle();
                this.dialog.screenshot = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
