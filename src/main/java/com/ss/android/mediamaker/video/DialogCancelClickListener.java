package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

import com.ss.android.common.dialog.CommonAlertDialog;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
  final CommonAlertDialog dialog;
  
  final VideoCaptureFragment owner;
  
  /**
   * Keeps the dialog passed in here; a click cancels it unless that reference was null.
   */
  DialogCancelClickListener(VideoCaptureFragment owner, CommonAlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }
  
  public void onClick(DialogInterface dialogInterface, int which) {
    CommonAlertDialog alertDialog = this.dialog;
    if (alertDialog != null)
      alertDialog.cancel(); 
  }
}
