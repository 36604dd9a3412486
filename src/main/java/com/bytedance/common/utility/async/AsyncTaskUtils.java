package com.bytedance.common.utility.async;

/** The concurrent AsyncTaskUtils under this package's name. */
public class AsyncTaskUtils extends com.bytedance.common.utility.concurrent.AsyncTaskUtils {
}
