/*
 * Runs off the main thread. If the package's Android/data directory is still missing, it posts
 * MSG_ACT_OPEN with the InstallInfo to the manager's handler after installDelay seconds.
 */
package com.ss.android.derivative;

import android.os.Message;

import com.bytedance.common.utility.Logger;

class ActOpenTask implements Runnable {

    final ActOpenObserver observer;

    ActOpenTask(ActOpenObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (!observer.manager.isPackageActive(observer.info.packageName)) {
            Logger.d("DerivativeManager", "send MSG_ALL_OPEN message");
            Message msg = observer.manager.handler.obtainMessage(DerivativeManager.MSG_ACT_OPEN, observer.info);
            // installDelay is in seconds, so a value of 5 becomes 5000 ms. A background event
            // before then removes the message.
            observer.manager.handler.sendMessageDelayed(msg, observer.info.installDelay * 1000);
        }
    }
}
