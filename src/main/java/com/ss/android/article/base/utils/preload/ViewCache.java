/*
 * Hands out views prepared ahead of time, kept as a list per key and guarded by the viewMap lock.
 * Once a cached view is taken for a key, any still-queued preload for that key is cancelled.
 */
package com.ss.android.article.base.utils.preload;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.MapUtils;

import java.util.List;
import java.util.Map;

public class ViewCache {
    Map<String, List<View>> viewMap;
    private AsyncViewInflater preloader;
    boolean paused;

    public View getCachedView(String key) {
        View view = null;
        // Returns null without touching the map when the deep-link setting is off or the cache is
        // paused.
        if (AppData.getInstance().isDeepLinkAllowed() && !paused) {
            synchronized (viewMap) {
                if (!(MapUtils.mapContainsKey(viewMap, key))) {
                    return null;
                }
                List<View> viewList = viewMap.get(key);
                if (CollectionUtils.isEmpty(viewList)) {
                    return null;
                }
                stopPreload(key);
                AppLogger2.onEvent("pre_load_view", EventParamsBuilder.build("get_cache_view", "true", "view_key", key));
                // Takes the first view in the list, so each call shrinks it by one; once it is
                // empty, later calls return null.
                view = viewList.remove(0);
            }
        }

        return view;
    }

    public void stopPreload(String key) {
        if (preloader != null) {
            preloader.cancelRequest(key);
            Logger.d("pre_load_view", " stop preload " + key);
        }
    }

}
