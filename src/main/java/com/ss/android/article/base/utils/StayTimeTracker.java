package com.ss.android.article.base.utils;

import android.app.Activity;
import android.os.SystemClock;

import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

/**
 * Logs how long a page was on screen: from each resume to the next pause, as one event with the
 * category and, when set, the value (for example a topic id).
 */
public class StayTimeTracker implements LifecycleCallbacks {
    private final String event;
    private final String category;
    private long value;
    private long resumeTime;

    private StayTimeTracker(String event, String category) {
        this.event = event;
        this.category = category;
    }

    public static StayTimeTracker create(Activity activity, String event, String category) {
        return new StayTimeTracker(event, category);
    }

    public StayTimeTracker setValue(long value) {
        this.value = value;
        return this;
    }

    @Override
    public void onResume() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        if (resumeTime <= 0) {
            return;
        }
        long stayTime = SystemClock.elapsedRealtime() - resumeTime;
        resumeTime = 0;
        if (value > 0) {
            AppLogger2.onEvent(event, EventParamsBuilder.build("category_name", category,
                    "stay_time", String.valueOf(stayTime), "value", String.valueOf(value)));
        } else {
            AppLogger2.onEvent(event, EventParamsBuilder.build("category_name", category,
                    "stay_time", String.valueOf(stayTime)));
        }
    }
}
