/*
 * Adds no members; it behaves exactly as a ValueHolder<T>.
 */
package com.bytedance.frameworks.baselib.network.http.util;

public class DownloadHandler<T> extends ValueHolder<T> {
}
