/*
 * Decides whether to show a flow warning dialog and records that it was shown. Each check reads
 * the state from the MobileFlowManager singleton and calls show(). It sets the matching shown flag
 * only when show() returns true, so a warning skipped for lack of text or because the activity is
 * finishing is tried again on the next check.
 */
package com.ss.android.article.base.feature.flow;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

/**
 * Warnings about the package running low or out, each shown once a month and only with the
 * server's reminder text; the positive button opens the free-data page.
 */
final class MobileFlowDialogs {

    private MobileFlowDialogs() {
    }

    static void checkFlowWarning(Activity activity) {
        MobileFlowManager manager = MobileFlowManager.getInstance();
        // The flag is checked before show(), so a warning already marked as shown builds no
        // dialog.
        if (manager.isFlowNearLimit() && !manager.getShowThresholdTips() && show(activity, manager)) {
            manager.setShowThresholdTips(true);
        }
    }

    static void checkCmccFlowWarning(Activity activity) {
        MobileFlowManager manager = MobileFlowManager.getInstance();
        // Over limit is checked first, so a used-up package never gets the near-limit dialog; the
        // two cases keep separate flags.
        if (manager.isCarrierOverLimit()) {
            if (!manager.getShowCmccOverTips() && show(activity, manager)) {
                manager.setShowCmccOverTips(true);
            }
        } else if (manager.isCarrierNearLimit()) {
            if (!manager.getShowCmccThresholdTips() && show(activity, manager)) {
                manager.setShowCmccThresholdTips(true);
            }
        }
    }

    private static boolean show(final Activity activity, final MobileFlowManager manager) {
        String message = manager.getFlowReminderMessage();
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return false;
        }
        String button = manager.getOrderFlowButtonText();
        // Without a button label from the server, the positive button falls back to the free-data
        // string resource.
        if (TextUtils.isEmpty(button)) {
            button = activity.getString(R.string.video_traffic_free_tips);
        }
        DialogFactory.createBuilder(activity)
                .setTitle(R.string.tip)
                .setMessage(message)
                .setNegativeButton(R.string.ss_cancel, null)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manager.openFreeTrafficPage(activity);
                    }
                })
                .show();
        return true;
    }
}
