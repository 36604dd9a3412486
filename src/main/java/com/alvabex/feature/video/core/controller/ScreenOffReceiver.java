/*
 * Pauses the controller's video when a screen-off broadcast arrives, but only if a player exists
 * and its k method returns 1; other actions and states are ignored.
 */
package com.alvabex.feature.video.core.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {

    final XGVideoController controller;
    ScreenOffReceiver(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && controller.player != null && controller.player.k() == 1) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                controller.pauseVideo();
            }
        }
    }
}
