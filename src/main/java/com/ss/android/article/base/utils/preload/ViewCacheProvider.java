/*
 * Exposes a ViewCache to callers through a single getter.
 */
package com.ss.android.article.base.utils.preload;

public interface ViewCacheProvider {
    ViewCache getViewCache();
}
