/*
 * Draws a thin progress bar at the bottom of the player and keeps it in step with playback events.
 * The first event 200 inflates the bar into the top container. After that, event 108 sets the
 * played percentage, event 106 the buffered value and event 101 resets progress to zero. Events
 * 205 and 206 hide and show the bar around full screen. Progress updates that arrive before the
 * bar exists are dropped, because each of those branches checks progressBar for null.
 */
package com.alvabex.feature.video.feature.progressbar;

import android.content.Context;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.video.event.IntValueEvent;
import com.alvabex.feature.video.event.ProgressEvent;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;
import com.ss.android.article.base.ui.SSProgressBar;
import com.ss.android.common.util.UrlUtils;
import com.zenretor.android.R;

import java.util.ArrayList;

public class ProgressBarPlugin extends AbstractPlugin {

    private SSProgressBar progressBar;
    private View progressView;

    private ArrayList<Integer> listenTypes = new ArrayList<Integer>() {{
        add(101);
        add(104);
        add(103);
        add(106);
        add(108);
        add(200);
        add(205);
        add(206);
    }};

    @Override
    public ArrayList<Integer> getEventTypes() {
        return this.listenTypes;
    }

    @Override
    public boolean handleEvent(EventType event) {
        if (event == null) {
            return super.handleEvent(event);
        }
        // Only the first 200 builds the bar and returns true without calling super; later 200
        // events fall through to the checks below.
        if (event.getEventId() == 200 && !hasProgressBar()) {
            createProgressBar(getContext());
            return true;
        }
        if (event.getEventId() == 206) {
            // The bar shows when leaving full screen.
            UIUtils.setViewVisibility(progressBar, View.VISIBLE);
        }
        if (event.getEventId() == 205) {
            // The bar is hidden in full screen.
            UIUtils.setViewVisibility(progressBar, View.GONE);
        }
        // playback progress
        if (event.getEventId() == 108) {
            ProgressEvent progressEvent = (ProgressEvent) event;
            if (progressEvent != null && progressBar != null) {
                // Position and duration are turned into a percentage by getPercent before they
                // reach the bar.
                progressBar.setProgress(UrlUtils.getPercent(progressEvent.getPosition(), progressEvent.getDuration()));
            }
        }
        // buffered progress
        if (event.getEventId() == 106) {
            IntValueEvent intValueEvent = (IntValueEvent) event;
            if (intValueEvent != null && progressBar != null) {
                // The buffered value is passed through as-is, unlike the played position above.
                progressBar.setSecondaryProgress(intValueEvent.getValue());
            }
        }
        if (event.getEventId() == 101) {
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }
        return super.handleEvent(event);
    }

    /**
     * 显示底部进度条
     */
    protected void createProgressBar(Context context) {
        // Inflating with getTopContainer as root attaches the layout to it. The returned view is
        // therefore the container itself, and the bar is looked up inside it.
        progressView = createInflater(context)
                .inflate(R.layout.plugin_bottom_progress, getTopContainer());
        if (progressView != null) {
            progressBar = (SSProgressBar) progressView.findViewById(R.id.video_bottom_progressbar);
        }
    }

    protected boolean hasProgressBar() {
        return progressBar != null;
    }
}
