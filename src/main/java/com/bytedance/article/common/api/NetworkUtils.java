package com.bytedance.article.common.api;

/** LoginHelper under the name of its network helpers. */
public class NetworkUtils extends LoginHelper {
}
