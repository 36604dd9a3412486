/*
 * Dialog click handler that, for any button pressed, registers a ConfirmResultCallback with the
 * SDK result registry; that callback later uses this listener's context and overlay controller.
 */
package com.alvabex.feature.fantasy.util;

import android.content.Context;
import android.content.DialogInterface;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ResultRegistry;
import com.alvabex.feature.fantasy.feature.forecast.OverlayController;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final OverlayController host;
    final Context context;

    ConfirmClickListener(Context context, OverlayController host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResultRegistry registry = FantasySdk.getResultRegistry();
        // With no registry available the click has no effect, so the overlay is not shown again.
        if (registry != null) {
            registry.register(new ConfirmResultCallback(this));
        }
    }
}
