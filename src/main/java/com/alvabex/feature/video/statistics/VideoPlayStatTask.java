/*
 * Request job that replays a batch of video playback statistics: each JSON entry is printed to the
 * debug log and recorded with AppLog under the video_playq event. When AppData enables video logs
 * for feedback, each entry is also wrapped together with the current traces and passed to
 * VideoTraceLogger and VideoLogCache, which holds it for later draining.
 */
package com.alvabex.feature.video.statistics;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.VideoTraceLogger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayStatTask extends JsonApiRequest {
    private Context context;
    private JSONArray logs;

    public VideoPlayStatTask(Context context, JSONArray logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public void run() {
        if (this.logs != null && this.logs.length() > 0) {
            // Each entry has its own try, so an element that is not a JSON object makes
            // getJSONObject throw and is skipped; with three entries and a bad second one, the
            // first and third are still recorded.
            for (int i = 0; i < this.logs.length(); i++) {
                try {
                    JSONObject log = this.logs.getJSONObject(i);
                    dumpLog(log);
                    if (log != null) {
                        AppLog.recordLog(this.context, "video_playq", log);
                        if (AppData.getInstance().isFeedBackWithVideoLog()) {
                            JSONObject feedbackLog = new JSONObject();
                            try {
                                feedbackLog.put("statistics", log);
                                feedbackLog.put("isnew", "1");
                                JSONArray traces = VideoTraceLogger.getTraces();
                                if (traces != null) {
                                    feedbackLog.put("vtrace", traces);
                                }
                                VideoTraceLogger.getInstance().log(feedbackLog);
                                // The wrapper, not the raw entry, is what VideoLogCache stores and
                                // later returns from drainLogs.
                                VideoLogCache.getInstance().addLog(feedbackLog);
                            }
                            catch (JSONException e) {}
                        }
                    }
                }
                catch (Throwable t) {
                }
            }
        }

    }

    /**
     * Builds one key:value line per field; if reading any field fails, nothing is logged for this
     * entry.
     */
    static void dumpLog(JSONObject log)
    {
        if(log != null)
        {
            Iterator keys = log.keys();
            StringBuffer sb = new StringBuffer();
            try {
                while(keys.hasNext())
                {
                    Object k = keys.next();
                    if(k != null)
                        sb.append(k).append(':').append(String.valueOf(log.get((String)k))).append("\n");
                }
            }
            catch (Exception ex)
            {
                sb = null;
            }
            if(sb != null)
                Logger.d("VideoPlay", "video statistics: \n" + sb.toString());
        }
    }
}
