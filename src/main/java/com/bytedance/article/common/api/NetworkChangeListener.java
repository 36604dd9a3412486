/*
 * Single-method callback through which implementers receive a NetworkUtils.NetworkType value.
 */
package com.bytedance.article.common.api;

import com.bytedance.common.utility.NetworkUtils;

public interface NetworkChangeListener {
    void onNetworkChanged(NetworkUtils.NetworkType networkType);
}
