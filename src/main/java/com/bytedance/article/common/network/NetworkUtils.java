package com.bytedance.article.common.network;

import com.bytedance.article.common.api.LoginHelper;

/** LoginHelper under the name of its network helpers. */
public class NetworkUtils extends LoginHelper {
}
