/*
 * Turns a cover-capture result into a message on the edit fragment's handler. Code 1 sends what=1,
 * and any other code sends what=2, so the handler alone decides between success and failure. The
 * msg and extra arguments are not forwarded.
 */
package com.ss.android.mediamaker.video;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.ResultCallback;

class CoverGenerateCallback implements ResultCallback {
  final CoverGenerateTask task;

  CoverGenerateCallback(CoverGenerateTask task) {
    this.task = task;
  }
  
  public void onResult(int code, String msg, Object extra) {
    Message message;
    WeakHandler handler = this.task.owner.handler;
    if (code == 1) {
      message = this.task.owner.handler.obtainMessage(1);
    } else {
      message = this.task.owner.handler.obtainMessage(2);
    } 
    handler.sendMessage(message);
  }
}
