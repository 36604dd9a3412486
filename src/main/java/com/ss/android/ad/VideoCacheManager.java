/*
 * Manages the on-disk cache of splash ad videos. Each video key maps to an .mp4 under a
 * hashedvideos directory in external app storage, inside a subdirectory named after the key's
 * first two characters. A matching hashedvideos directory is also prepared in internal storage.
 * deleteStaleFiles flags cached videos that are missing from the latest list and hands the
 * deletion to a CacheCleanupThread. When there is nothing to compare, clearCache empties both
 * directories.
 */
package com.ss.android.ad;

import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.AppInstallUtils;

import java.io.File;
import java.util.List;
import java.util.Set;

public class VideoCacheManager {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public static volatile VideoCacheManager sInstance = null;

    public static VideoCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCacheManager();
                }
            }
        }
        return sInstance;
    }

    // global
    protected final BaseApplication mApp;
    protected final String mPackageName;
    protected final int mMaxCount;
    protected final int mVersion;
    protected final String mCacheDir;
    protected final String mHashedDir;

    protected String mInternalCacheDir; //内部存储路径
    protected String mInternalHashedDir; // 内部存储下的视频文件父路径

    private VideoCacheManager() {
        this(BaseApplication.getInstance(), 5);
    }

    private VideoCacheManager(BaseApplication app, int maxCount) {
        // A non-positive count falls back to 5; the default constructor passes 5 anyway.
        if (maxCount > 0) {
            mMaxCount = maxCount;
        } else {
            mMaxCount = 5;
        }
        mVersion = 1;
        
        mApp = app;
        mPackageName = app.getPackageName();
        // Built from the external storage root even when that storage is not mounted; the
        // directories are created only when it is.
        mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mPackageName + "/cache/";
        Logger.d("BaseVideoManager", "mCacheDir = " + mCacheDir);
        
        try {
            // If internal storage cannot be resolved, the internal paths stay null, and
            // getInternalCachePath and clearCache skip internal storage.
            mInternalCacheDir = AppInstallUtils.getInternalCacheDir(app);
        } catch (Exception e) {
            mInternalCacheDir = null;
        }
        
        Logger.d("BaseVideoManager", "mInternalCacheDir = " + mInternalCacheDir);
        if (!StringUtils.isEmpty(mInternalCacheDir)) {
            mInternalHashedDir = mInternalCacheDir + "/hashedvideos/";
        } else {
            mInternalHashedDir = null;
        }

        mHashedDir = mCacheDir + "hashedvideos/";
        if (isExternalStorageMounted()) {

            File targetDir = new File(mCacheDir);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File hashedDir = new File(mHashedDir);
            if (!hashedDir.exists()) {
                hashedDir.mkdirs();
            }
        }

        try {
            if (!StringUtils.isEmpty(mInternalHashedDir)) {
                File dir = new File(mInternalHashedDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        } catch (Exception e) {
            // 忽略创建目录失败
        }
    }

    public boolean isExternalStorageMounted(){
        boolean error = false;
        try {
            // True only for the MEDIA_MOUNTED state; read-only media and any exception give false.
            error =  Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e){
            error = false;
            if (Logger.debug()){
                e.printStackTrace();
            }
        }
        return error;
    }

    public boolean isCached(String videoKey) {
        // Checks only the external path.
        String path = getCachePath(videoKey);
        return new File(path).exists();
    }

    public void deleteStaleFiles(List<SplashAd> list, List<SplashAd> networks) {
        // A null or empty list gives nothing to compare, so the whole cache is cleared instead.
        if (list != null && list.size() > 0) {
            for (SplashAd element : list) {
                if (element.videoInfo != null) {
                    // Example: a cached video X whose id is not among the networks entries is
                    // flagged; if networks is null or empty, every entry with a videoInfo is
                    // flagged.
                    if (!containsVideo(element.videoInfo.videoId, networks)) {
                        // 标记为需要被删除的文件
                        element.videoInfo.mNeedDelete = true;
                    }
                }
            }
            // The flags are set before start, so the new thread sees them; only flagged entries
            // are deleted, and the deletion runs off the calling thread.
            new CacheCleanupThread(this, list).start();
        } else {
            clearCache();
        }
    }

    private boolean containsVideo(String videoKey, List<SplashAd> list) {
        if (StringUtils.isEmpty(videoKey) || list == null || list.size() <= 0) {
            return false;
        }

        for (SplashAd e : list) {
            if (e == null || e.videoInfo == null) {
                continue;
            }
            if (videoKey.equals(e.videoInfo.videoId)) {
                return true;
            }
        }
        return false;
    }

    private String getDirPrefix(String videoKey) {
        String dir = "__";
        // Examples: key "ab12" gives "ab"; "a-12" gives "__" because '-' is not a letter or digit;
        // null or a one-character key also gives "__".
        if (videoKey != null && videoKey.length() >= 2) {
            dir = videoKey.substring(0, 2);
            char c1 = videoKey.charAt(0);
            char c2 = videoKey.charAt(1);
            if (!Character.isLetterOrDigit(c1) || !Character.isLetterOrDigit(c2)) {
                dir = "__";
            }
        }
        return dir;
    }

    public String getHashedDirFor(String videoKey) {
        return mHashedDir + getDirPrefix(videoKey);
    }

    public String toMp4FileName(String videoKey) {
        return videoKey + ".mp4"; // 可适用于所有路径
    }

    /**
     * Example: key "ab12" maps to mHashedDir + "ab/ab12.mp4"; isCached and CacheCleanupThread both
     * find files through this.
     */
    public String getCachePath(String videoKey) {
        StringBuilder sb = new StringBuilder(mHashedDir);
        String dir = getDirPrefix(videoKey);
        sb.append(dir).append("/").append(videoKey).append(".mp4");
        return sb.toString();
    }
    
    /**
     * Returns the bucket directory under internal storage, not a file path, or null when internal
     * storage could not be resolved.
     */
    public String getInternalCachePath(String videoKey) {
        if (!StringUtils.isEmpty(mInternalHashedDir)) {
            return mInternalHashedDir + getDirPrefix(videoKey);
        } else {
            return null;
        }
    }

    /**
     * Returns null here; subclasses can override it to keep named files when clearCache runs.
     */
    protected Set<String> getReservedFiles() {
        return null;
    }

    public void clearCache() {
        // Clears internal storage, then external storage; any exception is swallowed, so a partial
        // clear goes unreported.
        try {
            Set<String> reserved = getReservedFiles();
            
            if (!StringUtils.isEmpty(mInternalHashedDir)) {
                AppInstallUtils.deleteFilesExcept(mInternalHashedDir, reserved);
            }
            
            if (isExternalStorageMounted()) {
                AppInstallUtils.deleteFilesExcept(mHashedDir, reserved);
            }
            
        } catch (Exception e) { // 忽略异常
        }
    }
}
