// Stand-in for the video engine SDK (not served): makes the media SDK's player.
package com.ss.ttvideoengine;

import android.content.Context;

import com.ss.ttm.player.MediaPlayer;

public final class b_2 {
    private b_2() {
    }

    public static MediaPlayer a(Context context) {
        return new MediaPlayer();
    }
}
