package com.ss.android.module.offline;

import android.app.Activity;

import com.bytedance.module.container.ModuleContainer;

/**
 * Registered with the module container under the name "offline_cache".
 */
@ModuleContainer.Module(name = "offline_cache")
public interface OfflineCacheService {
  String getCacheDir();
  void showDownloadDialog(Activity activity, OfflineVideoInfo videoInfo,
                          OfflineActionCallback callback);

  void clearCache();

  boolean isCached(String videoId);

  interface OfflineActionCallback {
    void onDone();
  }
}
