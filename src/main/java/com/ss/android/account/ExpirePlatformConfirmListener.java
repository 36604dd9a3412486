/*
 * Dialog button handler that opens AuthorizeActivity for SpipeData's expired platform and then
 * clears that field.
 */
package com.ss.android.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.account.activity.AuthorizeActivity;

/**
 * Re-authorizes the platform whose binding expired.
 */
class ExpirePlatformConfirmListener implements DialogInterface.OnClickListener {
    private final SpipeData owner;
    private final Context context;

    ExpirePlatformConfirmListener(SpipeData owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no expired platform, the tap only clears the field; otherwise the platform's name
        // goes into the "platform" extra that AuthorizeActivity reads.
        if (owner.expiredPlatform != null) {
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("platform", owner.expiredPlatform.name);
            context.startActivity(intent);
        }
        // Cleared in both cases, so a later tap cannot launch the same authorization again.
        owner.expiredPlatform = null;
    }
}
