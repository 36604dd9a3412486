/*
 * Loads the native library through a LibraryLoader and marks the engine as loaded only when that
 * load succeeds and both EngineChecker tests pass. The volatile flag gives ensureLoaded a
 * lock-free fast path. loadWith checks it again under the class lock so concurrent callers load
 * only once, and a failure leaves it false so a later call retries.
 */
package com.ss.android.media.util;

import com.bytedance.common.utility.Logger;

public class EngineLoader {
    private static LibraryLoader loader = new SafeLibraryLoader();
    private static volatile boolean loaded = false;

    public static boolean isLoaded() {
        return loaded;
    }

    private static void loadDefault() {
        loadWith(null);
    }

    private static void loadWith(LibraryLoader loader) {
        synchronized (EngineLoader.class) {
            if (!loaded) {
                try {
                    // A null argument selects the default SafeLibraryLoader field.
                    if (loader == null) {
                        loader = EngineLoader.loader;
                    }
                    if (loader.load("ttvideouploader")) {
                        if (EngineChecker.isRecorderAvailable() && EngineChecker.isEditorAvailable()) {
                            loaded = true;
                        }
                    }
                } catch (Throwable e) {
                    Logger.throwException(e);
                }
            }
        }
    }

    public static void ensureLoaded() {
        if (!isLoaded()) {
            loadDefault();
        }
    }
}
