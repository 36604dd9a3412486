/*
 * Runnable that closes the drawer only while a close is still pending, clearing that flag first
 * and then removing queued messages of code 1000.
 */
package com.ss.android.account.customview.slidingdrawer;

class DelayedCloseTask implements Runnable {
  final SuperSlidingDrawer drawer;

  DelayedCloseTask(SuperSlidingDrawer drawer) {
    super();
    this.drawer=drawer;
  }

  public void run() {
    if (this.drawer.pendingClose) {
      this.drawer.pendingClose =false;
      this.drawer.performClose();
      this.drawer.handler.removeMessages(1000);
    }
  }
}
