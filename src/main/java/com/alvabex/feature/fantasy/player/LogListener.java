/*
 * Forwards the player's log lines to the debug log under LivePlayerImpl's tag, prefixed with
 * "onLogInfo, ". It sends nothing to the owner's message listener.
 */
package com.alvabex.feature.fantasy.player;

import com.bytedance.common.utility.Logger;
import com.ss.ttm.player.MediaPlayer;

class LogListener implements MediaPlayer.OnLogListener {
    final LivePlayerImpl owner;
    
    LogListener(LivePlayerImpl livePlayerImpl) {
        this.owner = livePlayerImpl;
    }
    
    @Override
    public void onLogInfo(MediaPlayer mediaPlayer, String s) {
        Logger.d(LivePlayerImpl.TAG, "onLogInfo, " + s);
    }
}
