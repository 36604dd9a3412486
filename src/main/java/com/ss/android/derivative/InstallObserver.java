/*
 * Observer for the download flow. When the app comes to the foreground, it starts InstallCheckTask
 * on a named thread. When the app goes to the background, it removes every queued MSG_ALL_OPEN on
 * the manager's handler.
 */
package com.ss.android.derivative;

import com.bytedance.common.utility.concurrent.NamedThread;
import com.ss.android.derivative.bean.InstallInfo;

import java.util.Observable;
import java.util.Observer;

class InstallObserver implements Observer {

    final DerivativeManager manager;

    final InstallInfo info;

    InstallObserver(DerivativeManager manager, InstallInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is expected to be a Boolean, where true means the app is in the foreground.
        Boolean foreground = (Boolean) arg;
        if (foreground) {
            NamedThread task = new NamedThread(new InstallCheckTask(this),
                    "check_install_info_" + info.packageName, true);
            task.start();
        } else {
            manager.handler.removeMessages(DerivativeManager.MSG_ALL_OPEN);
        }
    }
}
