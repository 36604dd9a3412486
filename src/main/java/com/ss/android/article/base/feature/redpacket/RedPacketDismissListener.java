/*
 * Dismisses the dialog on any lifecycle event from the host activity, whatever the event code, and
 * that dismissal also finishes the activity.
 */
package com.ss.android.article.base.feature.redpacket;

import com.ss.android.common.app.LifecycleListener;

class RedPacketDismissListener implements LifecycleListener{

    final RedPacketDialog dialog;

    RedPacketDismissListener(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLifecycleEvent(int event) {
        dialog.dismiss();
    }
}
