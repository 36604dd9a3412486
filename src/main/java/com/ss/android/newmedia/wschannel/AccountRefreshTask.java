/*
 * Rebuilds the device and install id map after an account refresh. It restarts the channel with
 * that map only when the frontier is enabled and the map differs from the one last sent. Any
 * exception is printed and dropped.
 */
package com.ss.android.newmedia.wschannel;

import com.bytedance.common.newmedia.wschannel.WsChannelManager;
import com.bytedance.common.utility.Logger;

import java.util.Map;

class AccountRefreshTask implements Runnable {

    AccountRefreshTask(FrontierConfig instance) {
        this.instance = instance;
    }

    final FrontierConfig instance;

    @Override
    public void run() {
        try {
            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsChannelConfig.onAccountRefresh getFrontierEnabled = " + instance.isFrontierEnabled());
            }
            if (instance.isFrontierEnabled()) {
                Map<String, String> idMap = instance.buildIdMap();
                if (idMap != null) {
                    // Map equality compares every entry, so a changed session_id alone is enough
                    // to trigger a restart.
                    if (instance.idMap != null && instance.idMap.equals(idMap)) {
                        if (Logger.debug()) {
                            Logger.d("WsChannelSdk", "WsChannelConfig.onAccountRefresh skip, because not changed. oldIdMap = " + instance.idMap + ", newIdMap = " + idMap);
                        }
                        return;
                    }

                    WsChannelManager.getInstance().startWithParams(instance.context, idMap);
                    // The map is stored only after startWithParams returns, so a throwing start
                    // leaves the old map in place for the next comparison.
                    instance.idMap = idMap;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
