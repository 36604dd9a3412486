/*
 * Turns a File into a Uri that can be handed to other apps. A strategy picked once by API level
 * does the work: below Android N it returns a plain file uri, and from N on it returns a
 * FileProvider content uri, creating the file first if needed and granting read access on it to
 * each package in grantedPackages.
 */
package com.ss.android.article.base.feature.app.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class UriParser {
    /**
     * Each package here receives read permission on every content uri that ProviderUriStrategy
     * returns.
     */
    static String[] grantedPackages = new String[]{"com.google.android.packageinstaller"};
    static UriStrategy strategy;

    interface UriStrategy {
        Uri parse(Context context, File file);
    }

    static class LegacyUriStrategy implements UriStrategy {
        LegacyUriStrategy() {
        }

        @Override
        public Uri parse(Context context, File file) {
            if (file == null) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }

    static class ProviderUriStrategy implements UriStrategy {
        ProviderUriStrategy() {
        }

        @Override
        public Uri parse(Context context, File file) {
            if (context == null || file == null) {
                return null;
            }
            // A missing file is created empty first; if creation fails, the method throws
            // IllegalStateException instead of returning null.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IllegalStateException("UriParser parse error, the file can't create" + file.toString());
                }
            }
            try {
                // The authority must match a FileProvider declared by the app and the file must
                // lie in one of its configured paths; otherwise the call throws, and the catch
                // below turns that into null.
                Uri uri = FileProvider.getUriForFile(context, "com.ss.android.uri.key.zenretor", file);
                grantReadPermission(context, uri);
                return uri;
            } catch (Throwable e2) {
                Log.e("UriParser", e2.toString());
                return null;
            }
        }

        private static void grantReadPermission(Context context, Uri uri) {
            if (context != null && uri != null) {
                for (String packageName : UriParser.grantedPackages) {
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so only read access is
                    // granted.
                    context.getApplicationContext().grantUriPermission(packageName, uri, 1);
                }
            }
        }
    }

    static {
        // From Android N, passing a file uri to another app throws FileUriExposedException, so
        // content uris are used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            strategy = new LegacyUriStrategy();
        } else {
            strategy = new ProviderUriStrategy();
        }
    }

    /**
     * Returns null for a null file, and on N and later also for a null context or a FileProvider
     * failure.
     */
    public static Uri toUri(Context context, File file) {
        return strategy.parse(context, file);
    }
}
