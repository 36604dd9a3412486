/*
 * Runnable that closes a LoadingDialog's dialog; the showing check makes it a no-op when the
 * dialog was never built or is already closed.
 */
package com.ss.android.media.video.widget;

class DismissDialogTask implements Runnable {
   final LoadingDialog loadingDialog;

   DismissDialogTask(LoadingDialog loadingDialog) {
      this.loadingDialog = loadingDialog;
   }

   public void run() {
      if(this.loadingDialog.dialog != null && this.loadingDialog.dialog.isShowing()) {
         this.loadingDialog.dialog.dismiss();
      }

   }
}
