/*
 * Saves one image into OfflineManager's cover directory under the given file name. The disk cache
 * file is copied when Fresco reports the url in its memory cache and that file exists. In every
 * other case the url is downloaded with LoginHelper.downloadFile into coverDir. Any exception is
 * printed and swallowed, so the caller is told nothing about failure.
 */
package com.ss.android.offline.cache;

import android.net.Uri;

import com.bytedance.article.common.api.LoginHelper;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.image.FrescoUtils;

import java.io.File;

/**
 * Copies the image from the image cache into the cover directory, or downloads it there.
 */
class ImageCacheTask extends JsonApiRequest {


    /**
     * owner is stored, but run reads coverDir from OfflineManager.getInstance().
     */
    final OfflineManager owner;
    final String url;
    final String fileName;

    ImageCacheTask(OfflineManager owner, String name, String url, String fileName) {
        super(name);
        this.owner = owner;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            if(FrescoUtils.isInMemoryCache(Uri.parse(ImageCacheTask.this.url))) {
                File cacheFile = FrescoUtils.getDiskCacheFile(Uri.parse(ImageCacheTask.this.url));
                if(cacheFile != null) {
                    FileUtils2.copyFile(cacheFile.getAbsolutePath(), OfflineManager.getInstance().coverDir + ImageCacheTask.this.fileName);
                } else {
                    LoginHelper.downloadFile(3145728, ImageCacheTask.this.url, OfflineManager.getInstance().coverDir, null, ImageCacheTask.this.fileName, null, null, null, null, null, null);
                }
            } else {
                LoginHelper.downloadFile(3145728, ImageCacheTask.this.url, OfflineManager.getInstance().coverDir, null, ImageCacheTask.this.fileName, null, null, null, null, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
