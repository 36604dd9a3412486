package com.bytedance.common.utility.async;

/** The concurrent AsyncTaskUtils under another name. */
public class AsyncTaskHelper extends com.bytedance.common.utility.concurrent.AsyncTaskUtils {
}
