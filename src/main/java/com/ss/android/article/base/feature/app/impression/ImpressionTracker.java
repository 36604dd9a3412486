package com.ss.android.article.base.feature.app.impression;

import android.os.SystemClock;

import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.applog.AppLogger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Records which rows of a list were seen between start and release, each once, and logs them
 * as one impression event keyed by the list.
 */
public class ImpressionTracker implements LifecycleCallbacks {
    private final String key;
    private final int listType;
    private final Set<Integer> seen = new HashSet<>();
    private final JSONArray impressions = new JSONArray();
    private int count;
    private int type;
    private boolean started;

    public ImpressionTracker(String key, int listType) {
        this.key = key;
        this.listType = listType;
    }

    /**
     * The id logged for a row; subclasses give the item's own id.
     */
    protected String getImpressionId(int index) {
        return key + "_" + index;
    }

    public void start(int count, int type) {
        this.count = count;
        this.type = type;
        seen.clear();
        started = true;
    }

    /**
     * Rows start to end (inclusive) are on screen now.
     */
    public void updateVisibleRange(int start, int end) {
        if (!started) {
            return;
        }
        for (int i = Math.max(0, start); i <= end && i < count; i++) {
            if (seen.add(i)) {
                JSONObject item = new JSONObject();
                try {
                    item.put("id", getImpressionId(i));
                    item.put("index", i);
                    item.put("time", SystemClock.elapsedRealtime());
                } catch (JSONException ignored) {
                }
                impressions.put(item);
            }
        }
    }

    /** The host page went away: what was seen is logged. */
    @Override
    public void onDestroy() {
        release();
    }

    /**
     * Logs what was seen since start and stops tracking.
     */
    public void release() {
        if (!started) {
            return;
        }
        started = false;
        if (impressions.length() == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("key", key);
            params.put("list_type", listType);
            params.put("type", type);
            params.put("impression", new JSONArray(impressions.toString()));
        } catch (JSONException ignored) {
        }
        while (impressions.length() > 0) {
            impressions.remove(impressions.length() - 1);
        }
        AppLogger2.onEvent("impression", params);
    }
}
