/*
 * Provides the lazy holder for XgProxySelector: create ignores its arguments and builds a new
 * selector, which LazySingleton calls only once.
 */
package com.bytedance.article.common.api;

import com.bytedance.article.common.util.LazySingleton;

final class XgProxySelectorFactory extends LazySingleton<XgProxySelector> {
    XgProxySelectorFactory() {
    }

    @Override
    protected XgProxySelector create(Object... args) {
        return this.createProxySelector(args);
    }

    protected XgProxySelector createProxySelector(Object... args) {
        return new XgProxySelector();
    }
}
