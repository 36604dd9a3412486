/*
 * Remembers apks that finished downloading but are not installed, so the newest one can be offered
 * again and each offer counted. onInit must run first: it creates the map, opens the prefs,
 * registers for download callbacks and reloads saved records. recordMap starts null, and
 * hasRecords, addRecord and removeRecord use it unchecked. Completed downloads add or remove
 * records; getLatestRecord prunes stale ones and returns the last id in the list.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.article.common.component.BaseComponent;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks downloaded apks that are not yet installed. Each record lives in the concurrent map, in
 * the id list (insertion order, by download id once reloaded; guarded by its own monitor) and in
 * SharedPreferences under the id as a string.
 */
public class UnstallAppManager extends BaseComponent implements DownloadConfig {

    /**
     * Null until onInit.
     */
    private Map<Long, AppRecord> recordMap;
    private SharedPreferences prefs;
    private final List<Long> idList = new ArrayList<>();
    private Context context;
    /**
     * Newest show time, restored from the largest saved time. At 0 isRecentlyShown returns false.
     */
    private long lastShowTime = 0l;



    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo, int status, long totalSize, long downloadedSize, long id) {
        if(downloadInfo != null){
            // Only status 8, listed as successful in AdButtonUpdateTask, is handled; other
            // statuses are ignored.
            if(downloadInfo.status == 8){
                DownloadListenerManager.getInstance(context).onDownloadCompleted(downloadInfo.id);
                if(AppInstallUtils.isApkInstalled(context, downloadInfo.fileName)){
                        // An installed apk needs no reminder, so any record for it is dropped.
                        removeRecord(downloadInfo.id);
                }else{
                    String url = "";
                    // The url is always saved empty here. A repeated callback for the same id is
                    // ignored by addRecord.
                    addRecord(new AppRecord(url, downloadInfo.name, downloadInfo.fileName, downloadInfo.id));
                }
            }
        }
    }

    public void recordShow(long id){
        // Unknown ids, or calls before onInit, change nothing.
        if(recordMap != null){
            AppRecord record = recordMap.get(id);
            if(record != null){
                record.time = System.currentTimeMillis();
                lastShowTime  =  record.time;
                record.showCount++;
                recordMap.put(id, record);
                if(prefs != null){
                    JSONObject json = AppRecord.toJson(record);
                    if(json != null) {
                        // The remove and the put are separate edits, each applied asynchronously.
                        prefs.edit().remove(String.valueOf(id)).apply();
                        prefs.edit().putString(String.valueOf(id), json.toString()).apply();
                    }
                }

            }
        }
    }

    public boolean isRecentlyShown(){
        long lastInterval = System.currentTimeMillis() - lastShowTime;
        // The window is 86,400,000 ms inclusive. A show 23 hours ago returns true; 25 hours ago
        // returns false.
        if(lastInterval <= 1000 * 60 * 60 * 24){
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadRemoved(long id) {

    }

    @Override
    public void onInit(Context context) {
        // Map and prefs are created only once, so a second call keeps the records already in
        // memory.
        if(recordMap == null){
            recordMap = new ConcurrentHashMap<>();
        }
        if(prefs == null){
            prefs = context.getSharedPreferences("unstall_app_sp", Context.MODE_PRIVATE);
        }
        this.context = context;
        DownloadListenerManager.getInstance(context).addListener(this);
        // Runs after prefs is assigned, since loading reads from it.
        loadRecords(context);
    }

    private void loadRecords(Context context){
        Map<String, ?> stringMap = prefs.getAll();
        if(stringMap != null && !stringMap.isEmpty()) {
            Set<String> keySet = stringMap.keySet();
            Iterator<String> it = keySet.iterator();
            String key;
            Object value;
            synchronized (idList){
                while(it.hasNext()){
                    key = it.next();
                    value = stringMap.get(key);
                    // Non-string entries are skipped. Malformed JSON is printed and skipped, so
                    // one bad entry does not stop the load.
                    if(value instanceof String){
                        try{
                            JSONObject jsonObject = new JSONObject((String) value);
                            AppRecord appRecord = new AppRecord();
                            appRecord.name = jsonObject.optString("name");
                            appRecord.url = jsonObject.optString("url");
                            appRecord.fileName = jsonObject.optString("fileName");
                            // Missing fields fall back to optLong's 0 and optString's empty
                            // string.
                            appRecord.id = jsonObject.optLong("id");
                            appRecord.time = jsonObject.optLong("time");
                            appRecord.showCount = jsonObject.optInt("showCount");
                            if(lastShowTime < appRecord.time){
                                lastShowTime = appRecord.time;
                            }
                            if(!idList.contains(appRecord.id)){
                                idList.add(appRecord.id);
                            }
                            // A record already in memory is not replaced by its saved copy.
                            if(!recordMap.containsKey(appRecord.id)){
                                recordMap.put(appRecord.id, appRecord);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
                // Prefs return the ids in no set order; download ids grow, so the latest goes last.
                Collections.sort(idList);
            }
        }
        // Prunes only the list and map; dropped records stay in the prefs.
        cleanInvalidRecords(context);
    }

    public boolean hasRecords(){
        // Reflects the map as it stands, without pruning first.
        return !recordMap.isEmpty();
    }

    private void addRecord(AppRecord appRecord){
        synchronized (idList){
            // Null and duplicate checks happen under the lock, so two threads cannot both add one
            // id. New ids go last, which makes them the latest.
            if(appRecord == null)
                    return;
            if(idList.contains(appRecord.id))
                    return;
            idList.add(appRecord.id);
        }
        // The map and prefs writes happen outside the lock.
        recordMap.put(appRecord.id, appRecord);
        JSONObject jsonObject = AppRecord.toJson(appRecord);
        if(prefs != null && jsonObject != null){
            prefs.edit().putString(String.valueOf(appRecord.id), jsonObject.toString()).apply();
        }
    }

    public void removeRecord(Long id){
        if(recordMap.get(id) != null){
            recordMap.remove(id);
        }
        synchronized (idList){
            if(prefs != null){
                prefs.edit().remove(String.valueOf(id)).apply();
            }
            // The boxed Long parameter makes this remove(Object), removing by value. A primitive
            // long would not compile here, and an int would call remove(int index) instead.
            idList.remove(id);
        }
    }

    public AppRecord getLatestRecord(){
        // Pruning first means a non-null result names an existing, uninstalled file. The result is
        // null when nothing is left.
        cleanInvalidRecords(context);
        synchronized (idList){
            return (idList.size() > 0) ? recordMap.get(idList.get(idList.size() - 1)) : null;
        }
    }

    // Drops records with no file name, an already installed apk, or a missing apk file.
    private void cleanInvalidRecords(Context context)
    {
        synchronized (idList) {
            Iterator<Long> it = idList.iterator();
            Long id;
            AppRecord appRecord;
            while(it.hasNext()) {
                id = it.next();
                appRecord = recordMap.get(id);
                // An id with no map entry is dropped from the list alone.
                if(appRecord == null){
                    it.remove();
                }else if (StringUtils.isEmpty(appRecord.fileName) || ((AppInstallUtils.isApkInstalled(context, appRecord.fileName))
                        || !FileUtils.exists(appRecord.fileName))) {
                    it.remove();
                    recordMap.remove(id);
                }
            }
        }
    }

    public static class AppRecord
    {

        public AppRecord(String url, String name, String fileName, long id)
        {
            this.url = url;
            this.name = name;
            this.fileName = fileName;
            this.id = id;
        }

        public AppRecord(){

        }

        public String name;
        public String fileName;
        public String url;
        public long id;
        public long time = 0l;
        public int showCount = 0;

        static JSONObject toJson(AppRecord appRecord){
            // Returns null for a null record or when a put fails. Its keys are the ones
            // loadRecords reads back.
            if(appRecord != null){
                final JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("url", appRecord.url);
                    jsonObject.put("name", appRecord.name);
                    jsonObject.put("id", appRecord.id);
                    jsonObject.put("fileName", appRecord.fileName);
                    jsonObject.put("time", appRecord.time);
                    jsonObject.put("showCount", appRecord.showCount);
                    return jsonObject;
                }catch (JSONException e){}
            }
            return null;
        }
    }

}
