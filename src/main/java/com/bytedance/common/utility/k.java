package com.bytedance.common.utility;

/** Short name of UIUtils. */
public class k extends UIUtils {
}
