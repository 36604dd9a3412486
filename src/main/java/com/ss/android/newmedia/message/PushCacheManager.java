/*
 * Keeps at most two push messages in a process-wide singleton LruCache and mirrors them as a JSON
 * array in multi-process shared storage under message_cache_list. The cache is loaded once when
 * the singleton is created, and each add or remove writes the whole cache back. addToCache,
 * removeFromCache and getCachedMessages each first check MessageConfig; when caching is
 * disallowed, they clear the in-memory cache instead. Entries are stored with from 102, which
 * trackClick reports as push_cache, and with gd_label rewritten in their open_url.
 */
package com.ss.android.newmedia.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.MultiProcessSharedProvider;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushCacheManager {

    /**
     * Holds only the application context taken in the constructor, so the static reference does
     * not keep an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static PushCacheManager instance;
    private final LruCache<Integer, CacheEntry> cache;
    private final Context context;

    private PushCacheManager(Context context){
        // Capacity 2 counts entries, since sizeOf is not overridden: putting a third message
        // evicts the least recently used one.
        this.cache = new LruCache<>(2);
        this.context = context.getApplicationContext();
        loadCache();
    }

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static PushCacheManager getInstance(Context context){
        if(instance == null){
            synchronized (PushCacheManager.class){
                if(instance == null){
                    instance = new PushCacheManager(context);
                }
            }
        }
        return instance;
    }

    void addToCache(int type, String obj, String extra){
        // When caching is disallowed, the in-memory entries are dropped and nothing is saved.
        if(!MessageConfig.getInstance().isAllowMessageCache()){
            cache.evictAll();
            return;
        }
        // Only type 1 messages with a non-empty body are cached.
        if(type != 1 || StringUtils.isEmpty(obj)){
            return;
        }
        try {
            JSONObject objJson = new JSONObject(obj);
            int id = objJson.optInt("id", 0);
            // A missing pass_through defaults to 1. So only an explicit value of zero or less, or
            // a missing or non-positive id, skips caching. For example, {"id":7} is cached under
            // key 7, while {"id":7,"pass_through":0} is not.
            boolean forbidden = objJson.optInt("pass_through", 1) > 0;
            if(id <= 0 || !forbidden){
                return;
            }
            CacheEntry entry = new CacheEntry();
            entry.id = id;
            entry.type = type;
            entry.obj = addGdLabel(obj);
            entry.from = 102;
            entry.extra = extra;
            // Putting an id already present replaces that entry and makes it the most recently
            // used.
            cache.put(id, entry);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Also reached when parsing threw, in which case the unchanged cache is saved.
        saveCache();
    }

    private String addGdLabel(String obj) {
        if(!TextUtils.isEmpty(obj)){
            try{
                JSONObject _json = new JSONObject(obj);
                String openUrl = _json.optString("open_url");
                if(!TextUtils.isEmpty(openUrl)){
                    Uri uri = Uri.parse(openUrl);
                    Uri.Builder builder = uri.buildUpon();
                    String gdLabelValue = uri.getQueryParameter("gd_label");
                    if(!TextUtils.isEmpty(gdLabelValue)){
                        // The query is rebuilt by copying every other key with all its repeated
                        // values, because Uri.Builder can only clear the whole query, not drop a
                        // single parameter.
                        builder.clearQuery();
                        Set<String> keys = uri.getQueryParameterNames();
                        for(String key : keys){
                            // 如果不是gd_label 以及 key 不为空
                            if(!"gd_label".equals(key) && !TextUtils.isEmpty(key)){
                                List<String> values = uri.getQueryParameters(key);
                                if(values != null){
                                    for(String value : values){
                                        builder.appendQueryParameter(key, value);
                                    }
                                }
                            }
                        }
                    }
                    // Appended whether or not an old gd_label was found.
                    builder.appendQueryParameter("gd_label", "click_schema_push_cache_001");
                    _json.put("open_url", builder.toString());
                    String result = _json.toString();
                    Logger.d("MessageHandler", "after replace: " + obj + "        " + result);
                    obj = result;
                }
            }catch (Throwable ignore){

            }
        }
        return obj;
    }

    /**
     * Called by trackClick for each tracked click. Ids of zero or less are ignored; any other id
     * is removed and the cache saved, even if that id was not cached.
     */
    public void removeFromCache(int id){
        if(!MessageConfig.getInstance().isAllowMessageCache()){
            cache.evictAll();
            return;
        }
        if(id <= 0){
            return;
        }
        cache.remove(id);
        saveCache();
    }

    /**
     * Returns a new list built from a snapshot, ordered from least to most recently used, so
     * callers can iterate while the cache changes. An empty list means nothing is cached or
     * caching is disallowed.
     */
    List<CacheEntry> getCachedMessages(){
        List<CacheEntry> messages = new LinkedList<>();
        if(!MessageConfig.getInstance().isAllowMessageCache()){
            cache.evictAll();
            return messages;
        }
        Map<Integer, CacheEntry> snapshot = cache.snapshot();
        if(!snapshot.isEmpty()){
            for(Map.Entry<Integer, CacheEntry> entry : snapshot.entrySet()){
                if(entry != null){
                    messages.add(entry.getValue());
                }
            }
        }
        return messages;
    }

    /**
     * Runs once from the constructor. If the stored string is not a valid JSON array, the cache
     * simply starts empty.
     */
    private void loadCache(){
        try{
            String data = MultiProcessSharedProvider.getReader(context).getString("message_cache_list", "");
            if(!TextUtils.isEmpty(data)){
                Logger.d("MessageHandler", "load messageCacheListStr = " + data);
                JSONArray array = new JSONArray(data);
                int len = array.length();
                for(int i=0; i<len; i++){
                    JSONObject _json = array.optJSONObject(i);
                    CacheEntry entry = new CacheEntry();
                    entry.fromJson(_json);
                    // The capacity still applies here, so of more than two stored entries only the
                    // last two put remain.
                    cache.put(entry.id, entry);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the full cache rather than a change, replacing the previously stored array each time.
     */
    private void saveCache() {
        try{
            JSONArray array = new JSONArray();
            Map<Integer, CacheEntry> snapshot = cache.snapshot();
            if(!snapshot.isEmpty()){
                for(Map.Entry<Integer, CacheEntry> entry : snapshot.entrySet()){
                    if(entry != null){
                        CacheEntry _entry = entry.getValue();
                        array.put(_entry.toJson());
                    }
                }
            }
            String data = array.toString();
            if(data != null){
                Logger.d("MessageHandler", "save messageCacheListStr = " + data);
            }
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            editor.putString("message_cache_list", data);
            editor.apply();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * One cached push: id is the cache key, type is the message type (only 1 is cached), obj is
     * the JSON message body, and from is the source value, 102 for entries made here.
     */
    static class CacheEntry {
        int id;
        int type;
        String obj;
        int from;
        String extra;

        JSONObject toJson(){
            JSONObject json = new JSONObject();
            try{
                // An entry without a positive id or a body serializes as an empty object.
                if(id <= 0 || StringUtils.isEmpty(obj)){
                    return json;
                }
                json.put("id", id);
                json.put("type", type);
                json.put("obj", obj);
                json.put("from", from);
                json.put("extra", extra);
            }catch (Throwable ignore){

            }
            return json;
        }

        void fromJson(JSONObject json){
            if(json == null){
                return;
            }
            try{
                // Missing fields fall back to 0 or an empty string, so a stored entry without
                // extra reads back as an empty string rather than null.
                id = json.optInt("id");
                type = json.optInt("type");
                obj = json.optString("obj");
                from = json.optInt("from");
                extra = json.optString("extra");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "MessageObj{" +
                    "id=" + id +
                    ", type=" + type +
                    ", obj='" + obj + '\'' +
                    ", from=" + from +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }

}
