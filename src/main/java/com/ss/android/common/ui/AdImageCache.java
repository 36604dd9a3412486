/*
 * Maps a key to a sanitized file name inside a primary directory chosen once in the constructor,
 * with a fallback directory for lookups. Download callers get the directory, the final name and
 * the temporary name separately; isCached and loadBitmap check the primary file first, then the
 * fallback.
 */
package com.ss.android.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * Where the splash ad images are kept: on external storage when it is mounted, else in the app's
 * files; images saved before in the other place are still found there.
 */
public class AdImageCache {

    private static final String DIR = "splash_ad";
    private final File primaryDir;
    private final File fallbackDir;

    public AdImageCache(Context context) {
        File internal = new File(context.getFilesDir(), DIR);
        File externalRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        File external = externalRoot != null ? new File(externalRoot, DIR) : null;
        primaryDir = external != null ? external : internal;
        // With no external directory there is no fallback, and getFallbackPath returns the primary
        // path again.
        fallbackDir = external != null ? internal : null;
        // A failed mkdirs does not throw; isReady then reports false.
        primaryDir.mkdirs();
    }

    public boolean isReady() {
        return primaryDir.isDirectory();
    }

    public boolean canDownload() {
        return isReady() && primaryDir.canWrite();
    }

    public String getDownloadDir(String key) {
        return primaryDir.getAbsolutePath();
    }

    public String getFileName(String key) {
        return safeName(key);
    }

    public String getTempFileName(String key) {
        return safeName(key) + ".tmp";
    }

    public String getFilePath(String key) {
        return new File(primaryDir, safeName(key)).getAbsolutePath();
    }

    public String getFallbackPath(String key) {
        return new File(fallbackDir != null ? fallbackDir : primaryDir, safeName(key)).getAbsolutePath();
    }

    public boolean isCached(String key) {
        return new File(getFilePath(key)).isFile() || new File(getFallbackPath(key)).isFile();
    }

    /** Decodes the cached image, scaled down by powers of two to fit about the given size. */
    public Bitmap loadBitmap(String key, int maxWidth, int maxHeight) {
        String path = new File(getFilePath(key)).isFile() ? getFilePath(key) : getFallbackPath(key);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A missing or undecodable file leaves the bounds non-positive, and null is returned.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while both halved dimensions stay at or above the maximum.
        // Example: 2000x1000 with max 400x300: 1000x500 passes, 500x250 fails on height, so
        // inSampleSize is 2 and the bitmap is 1000x500.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static String safeName(String key) {
        // Anything but letters, digits, dot, underscore and dash becomes an underscore, so "a/b
        // c.png" becomes "a_b_c.png".
        return key == null ? "" : key.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
