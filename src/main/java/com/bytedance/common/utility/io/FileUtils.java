/*
 * File-system helpers: existence checks on string paths, a streaming file copy, and finding an
 * image's format from its leading bytes. A null or empty path is treated as absent throughout.
 * getImageType builds on isFile, reads at most 12 bytes, and then tries the signatures in a fixed
 * order, where the first match wins.
 */
package com.bytedance.common.utility.io;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public enum ImageType {
        UNKNOWN, JPG, PNG, GIF, WEBP, BMP
    }

    public static boolean exists(String path) {
        // Unlike isFile(), this also returns true for a directory.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True for a path naming an existing regular file. */
    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** Copies srcPath to destDir/destName, creating destDir; false on any failure. */
    public static boolean copyFile(String srcPath, String destDir, String destName) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destDir) || TextUtils.isEmpty(destName)) {
            return false;
        }
        File src = new File(srcPath);
        File dir = new File(destDir);
        // The source must be a regular file; destDir is created when it is missing, and the copy
        // stops if mkdirs returns false.
        if (!src.isFile() || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        File dest = new File(dir, destName);
        // An existing destination file is overwritten, and try-with-resources closes both streams
        // even when a read or write fails.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Removes the partial copy, so a failed call leaves no truncated file behind.
            dest.delete();
            return false;
        }
    }

    /** Image format told by the file's first bytes. */
    public static ImageType getImageType(String path) {
        if (!isFile(path)) {
            return ImageType.UNKNOWN;
        }
        byte[] h = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            // A single read may return fewer than 12 bytes, and n limits which signatures can
            // match; for an empty file n is -1, so every check fails and the result is UNKNOWN.
            n = in.read(h);
        } catch (IOException e) {
            return ImageType.UNKNOWN;
        }
        // Masking with 0xff compares the bytes as unsigned values, because Java bytes above 0x7F
        // are negative.
        if (n >= 3 && (h[0] & 0xff) == 0xFF && (h[1] & 0xff) == 0xD8 && (h[2] & 0xff) == 0xFF) {
            return ImageType.JPG;
        }
        if (n >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return ImageType.PNG;
        }
        if (n >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
            return ImageType.GIF;
        }
        // Bytes 4 to 7 are skipped; only the tag at the start and the tag at offset 8 are
        // compared.
        if (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return ImageType.WEBP;
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return ImageType.BMP;
        }
        return ImageType.UNKNOWN;
    }
}
