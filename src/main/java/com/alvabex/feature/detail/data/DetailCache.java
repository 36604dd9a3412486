/*
 * Looks up ArticleDetailExtra objects by id in a map held only through a weak reference, so once
 * nothing else holds the map strongly it may be collected and lookups return null.
 */
package com.alvabex.feature.detail.data;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.module.detail.ArticleDetailExtra;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DetailCache {

    private static WeakReference<Map<String, ArticleDetailExtra>> detailMap;

    /**
     * Returns null for an empty id, an unset reference or a cleared map; each path logs the key
     * and result when debug logging is on.
     */
    public static ArticleDetailExtra getDetailCache(String id) {
        ArticleDetailExtra mDetail = null;
        if  (StringUtils.isEmpty(id) || detailMap == null) {
            if (Logger.debug()) {
                Logger.d("ArticleDetailCache", "getDetailCache, key = " + id + ", detail = " + mDetail);
            }

            return mDetail;
        }

        Map<String, ArticleDetailExtra> map = detailMap.get();
        if (map == null) {
            if (Logger.debug()) {
                Logger.d("ArticleDetailCache", "getDetailCache, key = " + id + ", detail = " + mDetail);
            }

            return mDetail;
        } else {
            mDetail = map.get(id);
            if (Logger.debug()) {
                Logger.d("ArticleDetailCache", "getDetailCache, key = " + id + ", detail = " + mDetail);
            }
        }

        return mDetail;
    }
}
