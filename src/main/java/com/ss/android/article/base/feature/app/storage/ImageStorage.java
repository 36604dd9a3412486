package com.ss.android.article.base.feature.app.storage;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where downloaded images are kept: a file per image key under the app's cache, spread over
 * subdirectories by the first characters of the key's hash. A download is written under a
 * temporary name first.
 */
public class ImageStorage {
    private final File root;

    public ImageStorage(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        root = new File(base, "images");
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    public String getDirectory(String key) {
        return new File(root, hash(key).substring(0, 2)).getAbsolutePath();
    }

    public String getFileName(String key) {
        return hash(key) + ".dat";
    }

    public String getTempName(String key) {
        return hash(key) + ".tmp";
    }

    public String getFilePath(String key) {
        return new File(getDirectory(key), getFileName(key)).getAbsolutePath();
    }

    public String getTempFilePath(String key) {
        return new File(getDirectory(key), getTempName(key)).getAbsolutePath();
    }
}
