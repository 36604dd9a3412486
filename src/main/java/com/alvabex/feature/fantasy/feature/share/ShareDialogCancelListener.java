/*
 * Drops ShareDialogLauncher's cached dialog on cancel, so the next launch creates a fresh one.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.content.DialogInterface;

final class ShareDialogCancelListener implements DialogInterface.OnCancelListener {

  @Override public void onCancel(DialogInterface dialog) {
    ShareDialogLauncher.sharedDialog = null;
  }
}
