package com.alvabex.feature.fantasy.player;

import com.ss.ttm.player.MediaPlayer;

/**
 * Sends each video size change to the owner's message listener, after choosing option 36 from the
 * frame's shape.
 */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    
    final LivePlayerImpl owner;
    
    VideoSizeChangedListener(LivePlayerImpl livePlayerImpl) {
        this.owner = livePlayerImpl;
    }
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // option 36 gets 0 for a video wider than tall, 2 otherwise
        if (width > height) {
            mediaPlayer.setIntOption(36, 0);
        } else {
            mediaPlayer.setIntOption(36, 2);
        }
        if (owner.messageListener != null) {
            // height in the upper 16 bits, width in the lower ones
            owner.messageListener.onMessage(ILivePlayer.PlayerMessage.VIDEO_SIZE_CHANGED, height << 16 | width);
        }
    }
}
