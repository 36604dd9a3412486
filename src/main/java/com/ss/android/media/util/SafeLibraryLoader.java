/*
 * The default LibraryLoader; it delegates to the plugin framework's loader under the
 * "com.ss.ttm.mm" package and returns its result.
 */
package com.ss.android.media.util;

import com.bytedance.frameworks.plugin.core.SafelyLibraryLoader;

final class SafeLibraryLoader implements LibraryLoader {

    @Override
    public boolean load(String namespace) {
        return SafelyLibraryLoader.loadLibrary("com.ss.ttm.mm", namespace);
    }
}
