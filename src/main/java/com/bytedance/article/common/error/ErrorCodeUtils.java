package com.bytedance.article.common.error;

import com.bytedance.article.common.util.TtUtils;

/** TtUtils under another name. */
public class ErrorCodeUtils extends TtUtils {
}
