/*
 * Relays the media player's end-of-playback callback to the owning LivePlayerImpl's message
 * listener as a COMPLETE_PLAY message with a fixed text, and does nothing when no listener is set.
 */
package com.alvabex.feature.fantasy.player;

import com.ss.ttm.player.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    
    final LivePlayerImpl owner;
    
    CompletionListener(LivePlayerImpl livePlayerImpl) {
        this.owner = livePlayerImpl;
    }
    
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (owner.messageListener != null) {
            owner.messageListener.onMessage(ILivePlayer.PlayerMessage.COMPLETE_PLAY, "play complete");
        }
    }
}
