/*
 * Logs every player info event and maps some info types to owner messages. Each event first goes
 * out as MEDIA_INFO with its extra value. After that, type 3 marks the owner prepared and sends
 * START_RENDER, 701 sends MEDIA_BUFFER_START and 702 sends MEDIA_BUFFER_END.
 */
package com.alvabex.feature.fantasy.player;

import com.bytedance.common.utility.Logger;
import com.ss.ttm.player.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final LivePlayerImpl owner;
    
    InfoListener(LivePlayerImpl livePlayerImpl) {
        this.owner = livePlayerImpl;
    }
    
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int info_type, int info_value) {
        Logger.d(LivePlayerImpl.TAG,
                "onInfo, what:" + info_type + ",extra:" + info_value);
        // Only info_value reaches the listener in this message, not info_type, so a listener can't
        // tell event kinds apart from MEDIA_INFO alone.
        if (owner.messageListener != null) {
            owner.messageListener.onMessage(ILivePlayer.PlayerMessage.MEDIA_INFO, info_value);
        }
        // prepared is set before the listener check, so it changes even when no listener is
        // attached.
        if (info_type == 3) {
            owner.prepared = true;
            if (owner.messageListener != null) {
                owner.messageListener.onMessage(ILivePlayer.PlayerMessage.START_RENDER,
                        "player start render");
            }
        }
        if (info_type == 701
                && owner.messageListener != null) {
            owner.messageListener.onMessage(ILivePlayer.PlayerMessage.MEDIA_BUFFER_START, "player buffer start");
        }
        
        if (info_type == 702
                && owner.messageListener != null) {
            owner.messageListener.onMessage(ILivePlayer.PlayerMessage.MEDIA_BUFFER_END, "player buffer end");
        }
        
        return false;
    }
}
