/*
 * Turns player error callbacks into a MEDIA_ERROR message for the owner's listener. When the first
 * code is nonzero, it also marks the owner as prepared, which is the same flag that InfoListener
 * sets on info type 3.
 */
package com.alvabex.feature.fantasy.player;

import com.bytedance.common.utility.Logger;
import com.ss.ttm.player.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    
    final LivePlayerImpl owner;
    
    ErrorListener(LivePlayerImpl livePlayerImpl) {
        this.owner = livePlayerImpl;
    }
    
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int framework_err, int impl_err) {
        // The message always carries the second code, so impl_err 42 gives "play error.code:42".
        // Any detail string is appended right after it with no separator.
        String what = "play error.code:" + impl_err;
        if (framework_err != 0) {
            String error = mediaPlayer.getStringOption(5002);
            if (error != null) {
                what += "error: " + error;
                Logger.e(LivePlayerImpl.TAG, error);
            }
            
            // The flag is only ever set here, never cleared, and it changes even when no listener
            // is attached.
            if (!owner.prepared) {
                owner.prepared = true;
            }
        }
        
        if (owner.messageListener != null) {
            owner.messageListener.onMessage(ILivePlayer.PlayerMessage.MEDIA_ERROR, what);
        }
        return false;
    }
}
