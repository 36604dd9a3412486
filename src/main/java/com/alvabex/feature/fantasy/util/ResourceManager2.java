/*
 * Locates and fetches named resource files kept under fantasy/res in the app's files directory.
 * getResourcePath returns an existing file's absolute path or, if asked, starts a background fetch
 * and returns null. downloadResource runs the fetch on a BackgroundTask with ResourceDownloadTask,
 * while downloadResourceSync blocks its caller. Both use downloadingNames under the class lock, so
 * a name already being fetched is not fetched twice, and the name is freed when the fetch returns.
 */
package com.alvabex.feature.fantasy.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ResourceManager2 {

    /**
     * Names with a fetch in progress; they are added and removed only inside
     * synchronized(ResourceManager2.class).
     */
    static final Set<String> downloadingNames = new HashSet<>();

    private ResourceManager2(){}

    /**
     * A missing file with autoDownload set returns null at once, so callers must ask again once
     * the fetch has finished. An empty name, or a folder that cannot be created, gives null
     * without any fetch.
     */
    public static String getResourcePath(Context context, String resName, boolean autoDownload){
        String path = null;
        if(!TextUtils.isEmpty(resName)){
            File targetFile = getResourceFile(context, resName);
            if(targetFile != null){
                if(targetFile.exists()){
                    path = targetFile.getAbsolutePath();
                }else if(autoDownload){
                    downloadResource(context, resName);
                }
            }
        }
        return path;
    }

    public static void downloadResource(Context context, String resName){
        if(TextUtils.isEmpty(resName)){
            Logger.w("FantasyResourceManager", "resource name empty");
            return;
        }
        FantasyHost dp = FantasySdk.getHost();
        if (dp == null) {
            Logger.w("FantasyResourceManager", "IFantasyFoundationDepend null");
            return;
        }
        File targetFile = getResourceFile(context, resName);
        if(targetFile == null){
            Logger.w("FantasyResourceManager", "target file null");
            return;
        }else if(targetFile.exists()){
            Logger.i("FantasyResourceManager", "file exists, skip");
            return;
        }
        Logger.i("FantasyResourceManager", "start download: " + resName);
        // The check and the add happen under one lock, so when two callers race for a name only
        // one fetch starts and the other returns silently.
        synchronized (ResourceManager2.class){
            if(downloadingNames.contains(resName)){
                return;
            }
            downloadingNames.add(resName);
        }
        // The fetch URL is a fixed server base plus the resource name, and the file is saved under
        // that same name in the target folder.
        String resServer = "https://res.example/site/download/app/res/video/fantasy_cdn_res/android/1.0/";
        // ResourceDownloadTask frees the name in its finally block, so a failed fetch does not
        // block later retries.
        new BackgroundTask(new ResourceDownloadTask(dp, resServer + resName, targetFile, resName), "FantasyResourceManager", false).start();
    }

    /**
     * Same checks as downloadResource, but the fetch runs on the calling thread. If another fetch
     * of the name is in progress, it returns at once without waiting.
     */
    public static void downloadResourceSync(Context context, String resName){
        if(TextUtils.isEmpty(resName)){
            Logger.w("FantasyResourceManager", "resource name empty");
            return;
        }
        FantasyHost dp = FantasySdk.getHost();
        if (dp == null) {
            Logger.w("FantasyResourceManager", "IFantasyFoundationDepend null");
            return;
        }
        File targetFile = getResourceFile(context, resName);
        if(targetFile == null){
            Logger.w("FantasyResourceManager", "target file null");
            return;
        }else if(targetFile.exists()){
            Logger.i("FantasyResourceManager", "file exists, skip");
            return;
        }
        Logger.i("FantasyResourceManager", "start download: " + resName);
        synchronized (ResourceManager2.class){
            if(downloadingNames.contains(resName)){
                return;
            }
            downloadingNames.add(resName);
        }
        String resServer = "https://res.example/site/download/app/res/video/fantasy_cdn_res/android/1.0/";
        try{
            if(dp.checkPermission(resServer + resName, 4096, targetFile.getParent(), resName)){
                Logger.i("FantasyResourceManager", "download: " + resName + " succeed");
            }else{
                Logger.e("FantasyResourceManager", "download: " + resName + " failed");
            }
        }finally{
            // Runs even if checkPermission throws, so the name is freed and the exception still
            // reaches the caller.
            synchronized (ResourceManager2.class){
                downloadingNames.remove(resName);
            }
        }
    }

    /**
     * Creates fantasy/res on first use. Returns null only when that folder is missing and mkdirs
     * fails.
     */
    private static File getResourceFile(Context context, String resName){
        File fantasyTemp = new File(context.getFilesDir(), "fantasy");
        File targetFolder = new File(fantasyTemp, "res");
        if (!targetFolder.exists() && !targetFolder.mkdirs()) {
            return null;
        }
        return new File(targetFolder, resName);
    }
}
