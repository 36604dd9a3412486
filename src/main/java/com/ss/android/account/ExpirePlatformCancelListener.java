/*
 * Dialog button handler that clears SpipeData's pending expired platform, so no re-authorization
 * starts.
 */
package com.ss.android.account;

import android.content.DialogInterface;

class ExpirePlatformCancelListener implements DialogInterface.OnClickListener {
    private final SpipeData owner;

    ExpirePlatformCancelListener(SpipeData owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.expiredPlatform = null;
    }
}
