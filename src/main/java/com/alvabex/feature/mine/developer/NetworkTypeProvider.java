/*
 * Network type interceptor fixed to one dialog choice: getNetworkType maps the chosen index to a
 * network type, 0 to NONE through 5 to WIFI, in the same order as the dialog's entries.
 */
package com.alvabex.feature.mine.developer;

import com.bytedance.common.utility.NetworkUtils;

class NetworkTypeProvider implements NetworkUtils.NetworkTypeInterceptor {
    final int index;
    final NetworkTypeSelectListener owner;

    NetworkTypeProvider(NetworkTypeSelectListener listener, int i) {
        this.owner = listener;
        this.index = i;
    }

    @Override
    public NetworkUtils.NetworkType getNetworkType() {
        switch (this.index) {
            case 0:
                return NetworkUtils.NetworkType.NONE;
            case 1:
                return NetworkUtils.NetworkType.MOBILE;
            case 2:
                return NetworkUtils.NetworkType.MOBILE_2G;
            case 3:
                return NetworkUtils.NetworkType.MOBILE_3G;
            case 4:
                return NetworkUtils.NetworkType.MOBILE_4G;
            case 5:
                return NetworkUtils.NetworkType.WIFI;
            // Any other index, including 6, also reports WIFI, though NetworkTypeSelectListener
            // installs no provider for 6.
            default:
                return NetworkUtils.NetworkType.WIFI;
        }
    }
}
