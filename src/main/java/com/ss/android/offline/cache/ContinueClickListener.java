/*
 * Positive-button handler for the mobile-network prompt built by OfflineNetworkListener; a click
 * resumes every download through the OfflineManager singleton.
 */
package com.ss.android.offline.cache;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final  OfflineNetworkListener owner;
    ContinueClickListener(OfflineNetworkListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        OfflineManager.getInstance().resumeAll();
    }
}
