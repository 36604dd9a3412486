/*
 * Caches parsed video info by video id for 40 minutes, measured on the elapsed-realtime clock.
 * cacheArticleUrl fills the map from an article's stored JSON string and timestamp, and getUrl
 * returns entries, removing any that it finds expired. The map and the set are a plain HashMap and
 * HashSet with no locking, and only the creation of the singleton is synchronized.
 */
package com.alvabex.feature.video.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.ActivityUtils;
import com.ss.ttvideoengine.b.e;
import com.ss.ttvideoengine.b.f;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频地址缓存
 */
public class VideoUrlCache {

    private static volatile VideoUrlCache instance;

    private final Map<String, Pair<e, Long>> urlMap = new HashMap<>();
    /**
     * An id in this set makes getUrl return null even when an entry is cached for it.
     */
    private final Set<String> blockedVids = new HashSet<>();

    private VideoUrlCache() {
    }

    public static VideoUrlCache getInstance() {
        if (instance == null) {
            synchronized (VideoUrlCache.class) {
                if (instance == null) {
                    instance = new VideoUrlCache();
                }
            }
        }
        return instance;
    }

    public void cacheArticleUrl(Article article) {
        // An id that is already in the map is not parsed again, even if its entry has expired.
        // Once getUrl removes the expired entry, a later article can fill the slot.
        if (article != null && !urlMap.containsKey(article.mVid)) {
            Pair<String, Long> pair = article.getCachedVideoUrl();
            // The article's own timestamp is kept as the entry's age, so an entry expires 40
            // minutes after that stored time, not 40 minutes after insertion.
            if (pair != null && !isExpired(pair.second)) {
                String strVideoInfo = pair.first;
                if (!TextUtils.isEmpty(strVideoInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(strVideoInfo);
                        f videoInfo = new f();
                        videoInfo.a(jsonObject);
                        // When parsing leaves field b empty, it falls back to the article's vid.
                        if (TextUtils.isEmpty(videoInfo.b)) {
                            videoInfo.b = article.mVid;
                        }
                        e videoModel = new e();
                        videoModel.a = videoInfo;
                        urlMap.put(article.mVid, Pair.create(videoModel, pair.second));
                        if (ActivityUtils.isDebugMode()) {
                            Log.e("url_cache", "parse url from article succeed!");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed and nothing is cached, so the next call
                        // for this article tries to parse it again.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public e getUrl(String vid) {
        e val = null;
        if (!TextUtils.isEmpty(vid) && !blockedVids.contains(vid)) {
            Pair<e, Long> pair = urlMap.get(vid);
            if (pair != null) {
                if (isExpired(pair.second)) {
                    urlMap.remove(vid);
                } else {
                    if (ActivityUtils.isDebugMode()) {
                        Log.e("url_cache", "get url from cache succeed!");
                    }
                    val = pair.first;
                }
            }
        }
        return val;
    }


    /**
     * Forty minutes is 2,400,000 ms. An entry stored at 1,000,000 ms expires once the clock passes
     * 3,400,000 ms, and because the comparison is strict, an entry exactly at the limit still
     * counts as fresh.
     */
    private boolean isExpired(long time) {
        //视频url超过40分钟需重新刷新
        return SystemClock.elapsedRealtime() - time > 1000 * 60 * 40;
    }

}
