/*
 * Forwards a capture result to the fragment held by CoverCheckRunnable. Code 1 sends message 1
 * carrying the host's title as its object; any other code sends message 2 with no payload.
 */
package com.ss.android.mediamaker.video;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.ResultCallback;

class MediaCallbackAdapter implements ResultCallback {
  final CoverCheckRunnable host;

  MediaCallbackAdapter(CoverCheckRunnable host) {
    this.host = host;
  }
  
  public void onResult(int code, String msg, Object extra) {
    Message message;
    WeakHandler handler = this.host.fragment.handler;
    if (code == 1) {
      message = this.host.fragment.handler.obtainMessage(1, this.host.title);
    } else {
      message = this.host.fragment.handler.obtainMessage(2);
    } 
    handler.sendMessage(message);
  }
}
