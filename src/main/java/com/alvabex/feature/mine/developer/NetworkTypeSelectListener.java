/*
 * Handles a choice in the network type dialog by installing a NetworkTypeProvider as the global
 * interceptor, or removing it for the last entry, and passes the new type on to LoginHelper.
 */
package com.alvabex.feature.mine.developer;

import android.content.DialogInterface;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.NetworkUtils;

class NetworkTypeSelectListener implements DialogInterface.OnClickListener {
    final NetworkTypeDialogClick owner;

    NetworkTypeSelectListener(NetworkTypeDialogClick dialogClick) {
        this.owner = dialogClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.NetworkTypeInterceptor provider = new NetworkTypeProvider(this, which);
        // The last entry turns the simulated network off
        if (which == 6) {
            provider = null;
        }
        NetworkUtils.setNetworkTypeInterceptor(provider);
        // Nothing is reported to LoginHelper when simulation is turned off.
        if (provider != null) {
            LoginHelper.updateNetworkType(provider.getNetworkType());
        }
    }
}
