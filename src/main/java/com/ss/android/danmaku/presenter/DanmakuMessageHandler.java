/*
 * Handles WeakHandler messages for the presenter. Message code 1 advances continueView via
 * showNext(), and any other code is ignored.
 */
package com.ss.android.danmaku.presenter;

import android.os.Message;
import com.bytedance.common.utility.collection.WeakHandler;

class DanmakuMessageHandler implements WeakHandler.MessageCallback {

    final DanmakuPresenter presenter;

    DanmakuMessageHandler(DanmakuPresenter danmakuPresenter) {
        presenter = danmakuPresenter;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                // continueView may still be null, in which case the message has no effect.
                if (presenter.continueView != null) {
                    presenter.continueView.showNext();
                }
                break;
        }
    }
}
