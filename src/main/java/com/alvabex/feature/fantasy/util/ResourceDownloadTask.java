/*
 * Runnable that has the host fetch one named resource through its checkPermission call and logs
 * the boolean outcome. It always removes the name from ResourceManager2.downloadingNames, so the
 * resource can be requested again.
 */
package com.alvabex.feature.fantasy.util;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.sdk.FantasyHost;

import java.io.File;

final class ResourceDownloadTask implements Runnable {
    final FantasyHost downloader;
    final String url;
    final File file;
    final String resName;

    ResourceDownloadTask(FantasyHost downloader, String url, File file, String resName){
        this.downloader = downloader;
        this.url = url;
        this.file = file;
        this.resName = resName;
    }
    @Override
    public void run() {
        try{
            if(downloader.checkPermission(url, 4096, file.getParent(), resName)){
                Logger.i("FantasyResourceManager", "download: " + resName + " succeed");
            }else{
                Logger.e("FantasyResourceManager", "download: " + resName + " failed");
            }
        }finally{
            // Takes the same class lock that ResourceManager2 holds when it adds names.
            synchronized (ResourceManager2.class){
                ResourceManager2.downloadingNames.remove(resName);
            }
        }
    }
}
