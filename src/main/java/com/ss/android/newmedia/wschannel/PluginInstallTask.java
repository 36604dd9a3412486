/*
 * Runnable scheduled after the wschannel plugin installs while the channel is not connected; it
 * calls destroy on the channel manager with the application context.
 */
package com.ss.android.newmedia.wschannel;

import com.bytedance.common.newmedia.wschannel.WsChannelManager;
import com.ss.android.common.app.BaseApplication;

class PluginInstallTask implements Runnable {

    PluginInstallTask(FrontierConfig instance) {
        this.instance = instance;
    }

    final FrontierConfig instance;

    @Override
    public void run() {
        WsChannelManager.getInstance().destroy(BaseApplication.getInstance());
    }
}
