package com.bytedance.article.common.util;

/** TtUtils under another name. */
public class NetworkErrorUtils extends TtUtils {
}
