/*
 * Title bar handler for the cover page. Back closes the activity and confirm starts saving the
 * cover; each is followed by a reportEvent call tagged back or choose.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.common.ui.view.TitleBarActionListener;

class CoverTitleBarListener extends TitleBarActionListener.SimpleListener {
  final VideoCoverPickFragment owner;

  CoverTitleBarListener(VideoCoverPickFragment owner) {
    this.owner = owner;
  }
  
  public void onBackClick() {
    this.owner.goBack();
    this.owner.reportEvent("back");
  }
  
  public void onConfirmClick() {
    this.owner.submitCover();
    this.owner.reportEvent("choose");
  }
}
