/*
 * Turns a result status into a message on the owner's handler: status 1 sends message 1, and any
 * other status sends message 2.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.common.util.ResultCallback;

class CaptureCallbackAdapter implements ResultCallback {
    final CoverSaveRunnable fragment;

    CaptureCallbackAdapter (CoverSaveRunnable owner) {
        this.fragment = owner;
    }

    @Override
    public void onResult(int status, String msg, Object extra) {
        boolean success = status == 1;
        fragment.owner.handler.sendEmptyMessage(success ? 1 : 2);
    }
}
