/*
 * Negative-button handler for the mobile-network prompt shown by OfflineNetworkListener; a click
 * calls stopAll on the OfflineManager singleton instead of resumeAll.
 */
package com.ss.android.offline.cache;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener {
    final OfflineNetworkListener owner;
    StopClickListener(OfflineNetworkListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        OfflineManager.getInstance().stopAll();
    }
}
