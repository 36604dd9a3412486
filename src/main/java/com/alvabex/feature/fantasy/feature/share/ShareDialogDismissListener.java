/*
 * Drops ShareDialogLauncher's cached dialog once it closes, so the next launch builds a new
 * dialog.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.content.DialogInterface;

final class ShareDialogDismissListener implements DialogInterface.OnDismissListener {

  @Override public void onDismiss(DialogInterface dialog) {
    ShareDialogLauncher.sharedDialog = null;
  }
}
