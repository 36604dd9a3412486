/*
 * Turns the player's prepared callback into a PLAYER_PREPARED message for the owner's listener,
 * sent only while the owner holds both a player and a listener.
 */
package com.alvabex.feature.fantasy.player;

import com.ss.ttm.player.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final LivePlayerImpl owner;

    PreparedListener(LivePlayerImpl me) {
        this.owner = me;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (this.owner.mediaPlayer != null && this.owner.messageListener != null) {
            this.owner.messageListener.onMessage(ILivePlayer.PlayerMessage.PLAYER_PREPARED, "player is prepared");
        }

    }
}
