/*
 * Resolves external-storage and cache locations, falling back to fixed paths or internal storage
 * when external storage is unmounted or the platform call throws, and creates directories along
 * the way. The mount state is cached in two static volatile fields for five seconds, and the path
 * helpers go through isMounted, so repeated calls share one platform query. Directory creation
 * ignores failures, so callers can receive a path that does not exist.
 */
package com.alvabex.storage.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;

import java.io.File;
import java.io.IOException;

public class EnvironmentUtils {

	/**
	 * Set just before each platform query; with storageState still null, -1 means nothing is
	 * cached yet.
	 */
	private static volatile long stateCheckTime = -1;
	private static volatile String storageState = null;

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
	}

	public static String getExternalStorageState() {
		String state;
		// A cache hit needs a non-empty state read less than five seconds ago; e.g. queried at
		// t=1000, a call at t=5999 reuses it, while one at t=6000 queries again.
		if (!TextUtils.isEmpty(storageState) && (System.currentTimeMillis() - stateCheckTime) < 5000L) {
			// use state cache 5s
			state = storageState;
		} else {
			// Stays empty if the platform call throws, so isMounted then reports false.
			state = "";
			try {
				stateCheckTime = System.currentTimeMillis();
				storageState = Environment.getExternalStorageState();
				state = storageState;
			} catch (Throwable e) {
			}
		}
		return state;
	}

	public static String getExternalStoragePath() {
		return getExternalStorageDir().getAbsolutePath();
	}

	public static File getExternalStorageDir() {
		File result = null;
		// Only queried when mounted; otherwise the fixed fallback below is used.
		if (isMounted()) {
			try {
				result = Environment.getExternalStorageDirectory();
			} catch (Throwable e) {
			}
		}
		// Covers unmounted storage, a null directory and a thrown call alike.
		if (result == null) {
			result = new File("/sdcard/");
		}
		return result;
	}

	public static String getExternalDirPath(String relativePath) {
		File dir;
		if (!TextUtils.isEmpty(relativePath)) {
			dir = new File(getExternalStoragePath(), relativePath);
		} else {
			dir = getExternalStorageDir();
		}
		createDirectory(dir);
		return dir.getAbsolutePath();
	}

	public static String getExternalCachePath(Context context) {
		// The per-package cache path is built on the storage root with a trailing slash and
		// created immediately.
		String result = getExternalStoragePath() + "/Android/data/" + context.getPackageName() + "/cache/";
		createDirectoryPath(result);
		return result;
	}
	
	public static String getExternalFilesPath(Context context) {
		String result = getExternalStoragePath() + "/Android/data/" + context.getPackageName() + "/files/";
		createDirectoryPath(result);
		return result;
	}
	

	public static File getAppCacheDir(Context context) {
		return getCacheDir(context, true);
	}

	public static File getCacheDir(Context context, boolean preferExternal) {
		File result = null;
		// Order tried: external cache when preferred and mounted, then the context's cache dir,
		// then a fixed path under /data/data.
		if (preferExternal && isMounted()) {
			result = getExternalCacheDir(context);
		}
		if (result == null) {
			result = context.getCacheDir();
		}
		if (result == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			Log.w("EnvironmentUtils", String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
			result = new File(cacheDirPath);
		}
		return result;
	}

	public static File getCacheSubDir(Context context, String dir) {
		File rootDir = EnvironmentUtils.getAppCacheDir(context);
		File cacheSubDir = new File(rootDir, dir);
		// mkdir creates only the last segment; if it fails, the root cache dir is returned
		// instead.
		if (cacheSubDir.exists() || cacheSubDir.mkdir()) {
			return cacheSubDir;
		}
		return rootDir;
	}

	private static File getExternalCacheDir(Context context) {
		File result = new File(getExternalCachePath(context));
		// The .nomedia marker is written only when this call creates the directory; an existing
		// directory is returned as is, and a failed mkdirs gives null so getCacheDir falls back.
		if (!result.exists()) {
			if (!result.mkdirs()) {
				result = null;

				Log.w("EnvironmentUtils", "Unable to create external cache directory");
			} else {
				try {
					new File(result, ".nomedia").createNewFile();
				} catch (IOException e) {
					Log.i("EnvironmentUtils", "Can't create \".nomedia\" file in application external cache directory");
				}
			}
		}
		return result;
	}

	public static long getAvailableSize() {
		// -1 means unmounted; 0 means mounted but the size query failed.
		long size = -1;
		if (isMounted()) {
			size = 0L;
			try {
				StatFs statFs = new StatFs(getExternalStoragePath());
				long availableBlocks = statFs.getAvailableBlocks();
				long blockSize = statFs.getBlockSize();
				// Free blocks times block size, e.g. 1000 blocks of 4096 bytes give 4,096,000
				// bytes.
				size = availableBlocks * blockSize;
			} catch (Exception e) {
				Logger.throwException(e);
			}
		}
		return size;
	}

	public static void createDirectoryPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		createDirectory(new File(path));
	}

	public static void createDirectory(File dir) {
		// Null or existing directories are skipped; mkdirs failures and throws are ignored.
		if (dir == null || dir.exists()) {
			return;
		}

		try {
			dir.mkdirs();
		} catch (Throwable t) {
		}
	}

}
