/*
 * Runs when the user confirms clearing the cache: it closes the confirmation, shows a
 * non-cancelable progress dialog, then asks both the app cache manager and the video cache manager
 * to clear.
 */
package com.alvabex.feature.mine.setting;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.ad.VideoCacheManager;
import com.ss.android.newmedia.cache.AppCacheManager;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    final BaseSettingActivity activity;

    ClearCacheConfirmListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
        // The dialog is kept on the activity as confirmDialog, so the activity holds a handle to
        // it, and setCancelable(false) stops the user from closing it.
        activity.confirmDialog = builder.setTitle(R.string.tip).setMessage(R.string.clearing_cache)
                .setCancelable(false).show();
        AppCacheManager.getInstance().clearCache(activity);
        VideoCacheManager.getInstance().clearCache();
    }

}
