/*
 * Writes an hprof heap dump into the app's cache directory and reports success together with the
 * file's path.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.os.Debug;
import android.support.v4.util.Pair;

import com.ss.android.common.app.BaseApplication;

import java.io.File;

public final class HeapDumper {
    private HeapDumper() {
    }

    /** Writes a heap dump to the app's cache; (true, path) on success, (false, null) otherwise. */
    public static Pair<Boolean, String> dumpHprofData() {
        Context context = BaseApplication.getAppContext();
        File dir = context != null ? context.getExternalCacheDir() : null;
        // The external cache is preferred, and the internal cache is used when no external
        // directory is given.
        if (dir == null && context != null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            return Pair.create(false, null);
        }
        // The name comes from the current time in milliseconds, so dumps taken in different
        // milliseconds get different files.
        String path = new File(dir, "dump_" + System.currentTimeMillis() + ".hprof").getAbsolutePath();
        try {
            Debug.dumpHprofData(path);
            return Pair.create(true, path);
        } catch (Throwable t) {
            return Pair.create(false, null);
        }
    }
}
