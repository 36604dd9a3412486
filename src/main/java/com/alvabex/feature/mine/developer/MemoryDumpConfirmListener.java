/*
 * Handler for the leak dialog's dump button; it requests permission to write external storage
 * through requestDumpPermission, using the activity of the click listener's fragment.
 */
package com.alvabex.feature.mine.developer;

import android.content.DialogInterface;

class MemoryDumpConfirmListener implements DialogInterface.OnClickListener {
    final MemoryDumpClickListener owner;

    MemoryDumpConfirmListener(MemoryDumpClickListener memoryDumpClickListener) {
        owner = memoryDumpClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeveloperSettingsFragment2.requestDumpPermission(owner.owner.activity);
    }
}
