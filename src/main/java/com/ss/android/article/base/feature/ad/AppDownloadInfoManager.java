/*
 * Keeps one timing record per ad (id, start time, accumulated spend time) as a JSON array string
 * stored in preferences under "app_ad_download". Every read re-parses the whole string, and every
 * save or remove rebuilds the array and writes it back in full. All static methods are
 * synchronized on the class, so one read-modify-write cannot interleave with another.
 * DownloadReceiver reads a record back when a download finishes to compute the total download
 * duration.
 */
package com.ss.android.article.base.feature.ad;

import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.compat.EditorCompat;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.utils.prefs.PrefsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * for app ad
 */
public class AppDownloadInfoManager {

    private static final String TAG = "AppDownloadInfoManager";

    /**
     * spendTime is accumulated time, while startTime is a moment: DownloadReceiver adds spendTime
     * to the current time minus startTime to get the total duration.
     */
    public static class DownloadInfo {
        public long spendTime;
        public long startTime;
        public long adId;

        public DownloadInfo(long adId, long startTime, long spendTime) {
            this.adId = adId;
            this.spendTime = spendTime;
            this.startTime = startTime;
        }

        public DownloadInfo() {}

        /**
         * The keys written here must match the ones fromJson reads; a failing put is only printed,
         * so a partly filled object can be returned.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("adId", adId);
                json.put("startTime",startTime);
                json.put("spendTime", spendTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Returns null for null input, or when any of the three field parses throws. Fields go
         * into a temporary first, so a half-parsed record is never returned.
         */
        public static DownloadInfo fromJson(JSONObject json) {
            DownloadInfo downloadInfo = null;
            if (json != null) {
                DownloadInfo parsedInfo = new DownloadInfo();
                try {
                    parsedInfo.adId = ArticleJsBridge.parseLongField(json, "adId");
                    parsedInfo.startTime = ArticleJsBridge.parseLongField(json, "startTime");
                    parsedInfo.spendTime = ArticleJsBridge.parseLongField(json, "spendTime");
                    downloadInfo = parsedInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return downloadInfo;
        }
    }

    /**
     * 保存下载模块信息到本地文件文件中
     */
    public static synchronized void saveOrRemoveDownloadInfo(DownloadInfo info, boolean isRemove) {
        // A null info is ignored and nothing is written.
        if (info != null) {
            boolean hasFindSameAdId = false;
            boolean hasDeleteOrReplace = false;
            String downloadInfoJSonStr = PrefsManager.getInstance().getString2("app_ad_download", "");
            Logger.d(TAG, "saveOrRemoveDownInfoToFile, info.adId =  " + info.adId + ", downloadInfoJSonStr = " + downloadInfoJSonStr + ", isRemove = " + isRemove);
            try {
                JSONArray jsonArray;
                // An empty stored string starts a fresh array instead of failing to parse.
                if (!StringUtils.isEmpty(downloadInfoJSonStr)) {
                    jsonArray = new JSONArray(downloadInfoJSonStr);
                } else {
                    jsonArray = new JSONArray();
                }
                int listSize = jsonArray.length();
                // Stops at the first record with the same adId, so only that one is replaced or
                // removed; any later duplicates stay.
                for (int i = 0; i < listSize; ++i) {
                    DownloadInfo tempInfo = DownloadInfo.fromJson(jsonArray.getJSONObject(i));
                    if (tempInfo != null && tempInfo.adId == info.adId) {
                        hasFindSameAdId = true;
                        if (!isRemove) {
                            // Overwrites the matching slot in place, keeping its position in the
                            // array.
                            jsonArray.put(i, info.toJson());
                            hasDeleteOrReplace = true;
                        } else {
                            // removeJsonArrayItem returns a new array. The break right after means
                            // the stale listSize is never used again.
                            jsonArray = removeJsonArrayItem(jsonArray, i);
                        }
                        break;
                    }
                }
                if (jsonArray != null) {
                    // Save with no match appends. Otherwise, for a replace or a remove, a write
                    // happens only if a match was found. Example: removing an adId that is not
                    // stored leaves hasFindSameAdId false, so nothing is saved.
                    if (!hasDeleteOrReplace && !isRemove) {
                        jsonArray.put(info.toJson());
                        hasDeleteOrReplace = true;
                    } else {
                        hasDeleteOrReplace = hasFindSameAdId;
                    }
                    // 如果当前有增加、删除或者覆盖操作，则执行保存工作
                    if (hasDeleteOrReplace) {
                        // The whole array is written back as one string, replacing whatever was
                        // stored.
                        SharedPreferences.Editor editor = PrefsManager.getInstance().getEditor("main_app_settings");
                        editor.putString("app_ad_download", jsonArray.toString());
                        EditorCompat.apply(editor);
                        Logger.d(TAG, "saveOrRemoveDownInfoToFile success, info.adId =  " + info.adId + ", jsonArray.toString() = " + jsonArray.toString() + ", isRemove = " + isRemove);
                    }
                }
            } catch (Exception e) {
                Logger.d(TAG, "saveOrRemoveDownInfoToFile, info.adId =  " + info.adId + ", Exception, e.getCause() =  " + e.getCause());
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地文件中获取下载模块信息
     */
    public static synchronized DownloadInfo getDownloadInfoByAdId(long adId) {
        // Returns the first record whose adId matches. Returns null when nothing matches, when
        // storage is empty, or when parsing throws.
        String downloadInfoJSonStr = PrefsManager.getInstance().getString2("app_ad_download", "");
        Logger.d(TAG, "getDownloadInfoByAdId, adId =  " + adId + ", downloadInfoJSonStr = " + downloadInfoJSonStr);
        try {
            JSONArray jsonArray;
            if (!StringUtils.isEmpty(downloadInfoJSonStr)) {
                jsonArray = new JSONArray(downloadInfoJSonStr);
            } else {
                jsonArray = new JSONArray();
            }
            int listSize = jsonArray.length();
            for (int i = 0; i < listSize; ++i) {
                DownloadInfo tempInfo = DownloadInfo.fromJson(jsonArray.getJSONObject(i));
                if (tempInfo != null && tempInfo.adId == adId) {
                    Logger.d(TAG, "getDownloadInfoByAdId success, adId =  " + adId);
                    return tempInfo;
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "getDownloadInfoByAdId, Exception, e.getCause() =  " + e.getCause());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new array without the element at index. A negative index, or one above the length,
     * returns the input unchanged. An index equal to the length copies every element. Example:
     * size 3, index 1 copies elements 0 and 2.
     */
    public static synchronized JSONArray removeJsonArrayItem(JSONArray jsonArray, int index) {
        if (index >= 0 && index <= jsonArray.length()) {
            if (jsonArray != null) {
                Logger.d(TAG, "start, removeJsonArrayItem, index =  " + index + ", jsonArray = " + jsonArray);
                int jsonArraySize = jsonArray.length();
                JSONArray newJsonArray = new JSONArray();
                // A one-element array always becomes empty, whatever the index.
                if (jsonArraySize == 1) {
                    return newJsonArray;
                }
                if (index == 0) {
                    for (int i = 1; i < jsonArraySize; ++i) {
                        try {
                            // An element that is not a JSON object throws here. It is logged and
                            // left out of the result rather than stopping the copy.
                            newJsonArray.put(jsonArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (index == jsonArraySize -1) {
                    for (int i = 0; i < jsonArraySize -1; ++i) {
                        try {
                            newJsonArray.put(jsonArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    for (int i = 0; i < index; ++i) {
                        try {
                            newJsonArray.put(jsonArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    for (int i = index + 1; i < jsonArraySize; ++i) {
                        try {
                            newJsonArray.put(jsonArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger.d(TAG, "end, removeJsonArrayItem, index =  " + index + ", newJsonArray = " + newJsonArray);
                return newJsonArray;
            }
        }
        return jsonArray;
    }
}
