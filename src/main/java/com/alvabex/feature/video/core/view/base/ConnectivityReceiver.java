/*
 * Broadcast receiver that VideoController registers for connectivity changes; every received
 * intent, with its context, goes to the controller's onNetworkChanged.
 */
package com.alvabex.feature.video.core.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final VideoController controller;

    ConnectivityReceiver(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.controller.onNetworkChanged(context, intent);
    }
}
