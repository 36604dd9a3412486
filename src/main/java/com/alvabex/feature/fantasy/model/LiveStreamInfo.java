/*
 * Parses a live-stream play-list JSON into main and backup URL maps keyed by quality, picks one
 * quality and URL to play, and then serves fallbacks. parse fills the maps and calls
 * ensurePlayUrl, which sets targetType, targetUrl and whether that URL came from the main map.
 * getRetryUrl switches between the main and backup URL of the same quality, while getDowngradeUrl
 * steps the quality down. targetType is the state all of these share, so before parse they return
 * null.
 */
package com.alvabex.feature.fantasy.model;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.util.LiveLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveStreamInfo {
    /**
     * Keyed by quality name. parse stores only non-empty URLs, so a lookup gives either null or a
     * usable string.
     */
    public Map<String, String> mainUrls = new HashMap<>();
    public Map<String, String> backupUrls = new HashMap<>();
    /**
     * True when the current URL came from mainUrls; getRetryUrl reads it to decide which map to
     * try next.
     */
    private boolean useMainUrl = true;
    public String targetType;
    public String targetUrl;

    /**
     * The qualities parse looks for, in the fallback order ensurePlayUrl uses when the default is
     * missing: medium, high, low, then onlyaudio.
     */
    public List<String> targetTypes = new ArrayList<>();

    public int errorCode;
    public String msg;
    public String version;

    public long traceId;
    public String app;
    public String defaultRes;
    public long defaultBufferMs;

    public LiveStreamInfo() {
        this.targetTypes.add("medium");
        this.targetTypes.add("high");
        this.targetTypes.add("low");
        this.targetTypes.add("onlyaudio");
    }

    public void parse(JSONObject obj) {
        if (obj != null) {
            try {
                // A non-zero error returns at once, before ensurePlayUrl runs, so the maps and any
                // earlier target stay as they were.
                errorCode = obj.optInt("error");
                msg = obj.optString("msg");
                if (errorCode != 0) {
                    return;
                }

                version = obj.optString("version");
                traceId = obj.optLong("traceid");
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    app = dataObj.optString("app");
                    JSONObject playListObj = dataObj.optJSONObject("play_list");

                    if (playListObj != null) {
                        defaultRes = playListObj.optString("default_res");
                        defaultBufferMs = playListObj.optLong("default_buffer_ms", 0);

                        // Only keys listed in targetTypes are read, so other qualities in the JSON
                        // are ignored. The maps are not cleared, so a second parse merges into the
                        // earlier entries.
                        if (playListObj.has("main_url")) {
                            JSONObject mainUrlObj = playListObj.optJSONObject("main_url");
                            if (mainUrlObj != null) {
                                for (int i = 0; i < this.targetTypes.size(); i++) {
                                    if (mainUrlObj.has(this.targetTypes.get(i))) {
                                        String url = mainUrlObj.optString(this.targetTypes.get(i));
                                        if (!TextUtils.isEmpty(url)) {
                                            this.mainUrls.put(this.targetTypes.get(i), url);
                                        }
                                    }
                                }
                            }
                        }

                        if (playListObj.has("backup_url")) {
                            JSONObject backupUrlObj = playListObj.optJSONObject("backup_url");
                            if (backupUrlObj != null) {
                                for (int i = 0; i < this.targetTypes.size(); i++) {
                                    if (backupUrlObj.has(this.targetTypes.get(i))) {
                                        String url = backupUrlObj.optString(this.targetTypes.get(i));
                                        if (!TextUtils.isEmpty(url)) {
                                            this.backupUrls.put(this.targetTypes.get(i), url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after a normal parse and also after a caught exception, choosing from whatever
            // URLs were collected by then.
            ensurePlayUrl();
        }
    }

    /**
     * Alternates between the two maps for the current quality. From main it returns the backup URL
     * if there is one, else the main URL again, and from backup it does the reverse. For example,
     * with high in both maps and useMainUrl true, the first call returns the backup and the next
     * returns the main. targetType and targetUrl are not changed, and a null or empty targetType
     * gives null.
     */
    public String getRetryUrl() {
        String url = null;
        LiveLogManager.logInfo("getRetryUrlWhenError isMainUrl: " + useMainUrl + "; targetType: " + this.targetType + "; targetUrl: " + this.targetUrl);
        if (!TextUtils.isEmpty(this.targetType)) {
            if (useMainUrl) {
                if (!TextUtils.isEmpty(this.backupUrls.get(this.targetType))) {
                    useMainUrl = false;
                    url = this.backupUrls.get(this.targetType);
                } else {
                    useMainUrl = true;
                    url = this.mainUrls.get(this.targetType);
                }
            } else {
                if (!TextUtils.isEmpty(this.mainUrls.get(this.targetType))) {
                    useMainUrl = true;
                    url = this.mainUrls.get(this.targetType);
                } else {
                    useMainUrl = false;
                    url = this.backupUrls.get(this.targetType);
                }
            }
        }
        return url;
    }

    /**
     * Steps high to medium, or to low when medium is missing, and medium to low, preferring the
     * main URL of each. On success, targetType and targetUrl move to the new quality. Low,
     * onlyaudio, a missing URL or any other targetType give null and leave the target unchanged.
     */
    public String getDowngradeUrl() {
        String url = null;
        LiveLogManager.logInfo("getDowngradeUrl targetType: " + this.targetType);
        if ("low".equals(this.targetType) || "onlyaudio".equals(this.targetType)) {
            return url;
        }
        if ("high".equals(this.targetType)) {
            url = getUrl("medium");
            if (!TextUtils.isEmpty(url)) {
                LiveLogManager.logInfo("getDowngradeUrl high to medium");
                this.targetType = "medium";
                this.targetUrl = url;
            } else {
                url = getUrl("low");
                if (!TextUtils.isEmpty(url)) {
                    LiveLogManager.logInfo("getDowngradeUrl high to low");
                    this.targetType = "low";
                    this.targetUrl = url;
                }
            }
        } else if ("medium".equals(this.targetType)) {
            url = getUrl("low");
            if (!TextUtils.isEmpty(url)) {
                LiveLogManager.logInfo("getDowngradeUrl medium to low");
                this.targetType = "low";
                this.targetUrl = url;
            }
        }

        return url;
    }

    /**
     * Main URL first, backup second; null when neither map has the quality.
     */
    private String getUrl(String targetType) {
        String url = null;
        if (!TextUtils.isEmpty(targetType)) {
            url = this.mainUrls.get(targetType);
            if(TextUtils.isEmpty(url)) {
                url = this.backupUrls.get(targetType);
            }
        }
        return url;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isOnlyAudio() {
        return "onlyaudio".equals(this.targetType);
    }

    public String getSupportLiveUrl() {
        LiveLogManager.logInfo("LiveInfo getSupportLiveUrl targetType: " + this.targetType + "; targetUrl: " + this.targetUrl);
        return this.targetUrl;
    }

    @Override
    public String toString() {
        return "LiveInfo error: " + this.errorCode
                + "; msg: " + this.msg
                + "; version: " + this.version
                + "; app: " + this.app
                + "; traceid: " + this.traceId
                + "; defaultBufferMS: " + this.defaultBufferMs
                + "; defaultRes: " + this.defaultRes
                + "; mainUrl: " + (mainUrls == null ? "null" : mainUrls.toString())
                + "; backUrl: " + (backupUrls == null ? "null" : backupUrls.toString());
    }

    private void ensurePlayUrl() {
        // With nothing to play the target is cleared, so getSupportLiveUrl returns null.
        if (!isSuccess() || (mainUrls.size() <= 0 && backupUrls.size() <= 0)) {
            targetType = null;
            targetUrl = null;
            return;
        }

        // Below API 21 the low resolution stream is always preferred
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LiveLogManager.logInfo("ensurePlayUrl api: " + Build.VERSION.SDK_INT);
            defaultRes = "low";
        }

        String url;
        // The default quality wins when either map has it, checking main before backup; below API
        // 21 that default has just been forced to low.
        if (!TextUtils.isEmpty(defaultRes)) {
            url = mainUrls.get(defaultRes);
            useMainUrl = true;
            if (TextUtils.isEmpty(url)) {
                useMainUrl = false;
                url = backupUrls.get(defaultRes);
            }

            if (!TextUtils.isEmpty(url)) {
                targetType = defaultRes;
                targetUrl = url;
                Logger.d("LiveInfo ensurePlayUrl targetType: " + this.targetType + "; targetUrl: " + this.targetUrl);
                return;
            }
        }

        // Otherwise the first quality in targetTypes that has any URL is taken. For example, with
        // defaultRes medium, mainUrls holding only high and backupUrls holding only low, medium
        // misses in both maps. High is then found in mainUrls, so targetType becomes high with
        // useMainUrl true.
        for (int i = 0; i < targetTypes.size(); i++) {
            url = mainUrls.get(targetTypes.get(i));
            useMainUrl = true;
            if (TextUtils.isEmpty(url)) {
                useMainUrl = false;
                url = backupUrls.get(targetTypes.get(i));
            }

            if (!TextUtils.isEmpty(url)) {
                targetType = targetTypes.get(i);
                targetUrl = url;
                Logger.d("LiveInfo ensurePlayUrl targetType: " + this.targetType + "; targetUrl: " + this.targetUrl);
                return;
            }
        }
    }
}
