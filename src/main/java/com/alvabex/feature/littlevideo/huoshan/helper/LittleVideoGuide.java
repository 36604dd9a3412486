/*
 * Coordinates the little video guide: a background download of the gif, showing it as a popup over
 * a parent next to an anchor, and hiding it again. The stored JSON in AppSettings, keyed by
 * lastShowTimeKey and showCountKey, is the state shared with GuideDownloadTask, which reads it to
 * decide whether to offer the guide. showGuide only appends entries after a successful attach, and
 * hideGuide with active true overwrites them so no further guide is offered.
 */
package com.alvabex.feature.littlevideo.huoshan.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.main.MainHelper;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Little video guide helper.
 */

public class LittleVideoGuide {

    final static String TAG = "LittleVideoGuideHelper";

    /**
     * Both keys are also read by GuideDownloadTask.
     */
    static String lastShowTimeKey = "last_show_time";

    static String showCountKey = "show_count";

    /**
     * The callback is called from the new thread through CallbackUtils, with the cached gif path
     * on success.
     */
    public static void startGuideDownload(ResultCallback<String> callback) {
        GuideDownloadTask task = new GuideDownloadTask("little-video-guide-download", callback);
        task.start();
    }

    /**
     * Returns the attached guide view, or null when an argument is missing, the gif file is absent
     * or unreadable, or the popup cannot be attached.
     */
    public static View showGuide(ViewGroup parent, View anchor, int xOff, String guidePath) {
        View guideView = null;

        if (anchor == null || parent == null || !FileUtils2.pathExists(guidePath)) {
            return null;
        }

        // Passed to GuideGifListener so the drawable's listener does not hold the parent strongly.
        final WeakReference<ViewGroup> parentRef = new WeakReference<>(parent);
        guideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_little_video_guide, null);
        guideView.setId(R.id.little_video_guide_layout);
        ImageView imageView = (ImageView) guideView.findViewById(R.id.little_video_tips_img);

        try {
            GifDrawable drawable = new GifDrawable(guidePath);
            drawable.setLoopCount(0);
            imageView.setImageDrawable(drawable);
            drawable.addAnimationListener(new GuideGifListener(parentRef));
        } catch (Throwable e) {
            return null;
        }

        // Show history is written only once the popup is really attached.
        if (!MainHelper.attachPopup(guideView, parent, anchor, xOff) ) {
            guideView = null;
        } else {
            try {
                JSONObject info = EventParamsBuilder.toJsonObject(AppSettings.getInstance().localLittleVideoGuideInfo.getValue());
                // A fresh object replaces the stored one, so only time and count survive; for
                // example a stored count of 2 becomes 3, after which GuideDownloadTask stops
                // offering the guide.
                JSONObject obj = new JSONObject();

                obj.put(lastShowTimeKey, System.currentTimeMillis());

                int count = 1;
                if (info != null) {
                    count = info.optInt(showCountKey) + 1;
                }

                obj.put(showCountKey, count);

                AppSettings.getInstance().localLittleVideoGuideInfo.setValue(obj.toString());
            } catch (JSONException e) {

            }

            if (Logger.debug()) {
                String info = AppSettings.getInstance().localLittleVideoGuideInfo.getValue();
                Logger.d(TAG, "LittleVideoGuideHelper.showGuide: path = " + guidePath + ", info = " + info);
            }
        }
        return guideView;
    }

    public static void hideGuide(ViewGroup parent, boolean active) {
        if (parent == null) {
            return;
        }
        // Nothing is animated while the activity is finishing.
        Activity activity = ViewUtils.findActivity(parent);
        if (activity != null && activity.isFinishing()) {
            return;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "LittleVideoGuideHelper.tryHideGuide");
        }

        MainHelper.animateOutView(R.id.little_video_guide_layout, parent);

        // An active hide replaces the info with count 3 alone, dropping the last show time, so the
        // count check in GuideDownloadTask blocks all later guides.
        if (active) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(showCountKey, 3);
                AppSettings.getInstance().localLittleVideoGuideInfo.setValue(obj.toString());
            } catch (JSONException e) {

            }
        }
    }
}
