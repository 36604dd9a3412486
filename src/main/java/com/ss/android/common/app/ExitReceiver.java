/*
 * Finishes the delegate's activity when the exit broadcast arrives, unless there is no activity or
 * it is already finishing.
 */
package com.ss.android.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {

    final ActivityDelegate owner;

    ExitReceiver(ActivityDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        owner.getActivity().finish();
    }
}
