package com.bytedance.article.common.util;

/** TtUtils under another name. */
public class UrlUtils extends TtUtils {
}
