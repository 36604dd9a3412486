/*
 * Dialog button handler that cancels the AlertDialog captured at construction, not the
 * DialogInterface passed to onClick. A null dialog makes the click do nothing.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;
import com.ss.android.common.dialog.AlertDialog;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
  final AlertDialog dialog;
  
  final VideoCaptureFragment owner;
  
  DialogCancelClickListener(VideoCaptureFragment owner, AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }
  
  public void onClick(DialogInterface dialogInterface, int which) {
    AlertDialog alertDialog = this.dialog;
    if (alertDialog != null)
      alertDialog.cancel(); 
  }
}
