/*
 * Posted after a camera switch to sync the flash button. Camera id 1 deselects it, id 0 with state
 * 1 selects it, and any other pair leaves it as is.
 */
package com.ss.android.mediamaker.video;

class CameraSwitchRunnable implements Runnable {
  final int cameraId;
  
  final RecorderCallback owner;
  
  final int state;
  
  CameraSwitchRunnable(RecorderCallback owner, int cameraId, int state) {
    this.owner = owner;
    this.cameraId = cameraId;
    this.state = state;
  }
  
  public void run() {
    if (this.cameraId == 1)
      this.owner.owner.flashButton.setSelected(false); 
    if (this.cameraId == 0 && this.state == 1)
      this.owner.owner.flashButton.setSelected(true); 
  }
}
