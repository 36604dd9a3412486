/*
 * Shows a text tip at the lower left of the player's top container as playback nears its end,
 * using data from an end-patch event. Event 303 stores the tip text, id, title and a display
 * threshold. Each event 108 then compares the remaining time with that threshold and adds or
 * removes the tip view. Events 205 and 206 track full-screen state and move the tip's bottom
 * margin. Events 101, 102 and 302 remove the tip and clear the stored text, so it cannot show
 * again until a new 303 arrives. The isShowing flag guards show and hide, so the view is added and
 * the guide-show report is sent at most once per display.
 */
package com.alvabex.feature.video.feature.endpatch.tips;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.video.event.EndPatchEvent;
import com.alvabex.feature.video.event.ProgressEvent;
import com.alvabex.feature.video.feature.endpatch.EndPatchAd;
import com.alvabex.feature.video.feature.endpatch.EndPatchAdLogger;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;
import com.zenretor.android.R;

import java.util.ArrayList;

public class EndPatchTipsPlugin extends AbstractPlugin {

    private RelativeLayout tipsView;
    private TextView tipsText;

    /**
     * Set before the view is added and cleared before it is removed; show checks it first, so it
     * is what keeps the same tipsView from being added to a container twice.
     */
    private boolean isShowing;

    private String tipText;

    /**
     * Remaining-time point at which the tip appears. It is 0 until a 303 event sets it, and
     * resetState does not clear it.
     */
    private long displayThreshold;
    private long tipId;
    private String tipTitle;

    private boolean fullScreen ;
    /**
     * Bottom margins in dp: the larger one is used in full screen and the smaller one otherwise.
     * Both show and updateMargin use them.
     */
    private final float largeMargin = 35.0f;
    private final float smallMargin = 8.0f;

    private EndPatchAdLogger reporter = new EndPatchAdLogger();

    private boolean isShowing() {
        return isShowing;
    }

    /**
     * Clears only the text and report fields. The empty tipText is what stops event 108 from
     * showing the tip again.
     */
    private void resetState() {
        tipText = "";
        tipId = 0;
        tipTitle = "";
    }

    /**
     * The layout is inflated once and reused across shows. The TextView lookup runs again on every
     * call against the same view tree.
     */
    private void ensureView(Context context) {
        if (this.tipsView == null) {
            this.tipsView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.plugin_end_patch_tips, null);
        }
        if (this.tipsView != null) {
            this.tipsText = (TextView) this.tipsView.findViewById(R.id.end_patch_tips);
        }
    }

    private void show(Context context, String text) {
        if (!isShowing()) {
            isShowing = true;
            ensureView(context);
            if (this.tipsText != null) {
                this.tipsText.setText(text);
            }
            // If the container is a RelativeLayout, the tip is pinned to the bottom left with a 16
            // dp left margin; any other container gets its default layout params. The guide-show
            // report is sent only when a container exists.
            ViewGroup container = getTopContainer();
            if (container != null) {
                ViewGroup.LayoutParams params = null;
                if (container instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rp.bottomMargin = (int) UIUtils.dip2Px(getContext(), fullScreen ? largeMargin : smallMargin);
                    rp.leftMargin = (int) UIUtils.dip2Px(getContext(), 16);
                    params = rp;
                }
                if (params != null) {
                    container.addView(this.tipsView, params);
                } else {
                    container.addView(this.tipsView);
                }

                if (reporter != null) {
                    reporter.reportGuideShow(tipId, tipTitle);
                }
            }
        }
    }

    /**
     * The view is removed only when the flag says it is showing, so repeated reset events do not
     * touch the container.
     */
    private void hide() {
        if (isShowing()) {
            isShowing = false;
            if (this.tipsView != null) {
                ViewGroup container = getTopContainer();
                if (container != null) {
                    container.removeView(this.tipsView);
                }
            }
        }
    }

    /**
     * Event ids this plugin subscribes to; handleEvent acts on every one of them.
     */
    private ArrayList<Integer> listenTypes = new ArrayList<Integer>() {{
        add(101);
        add(102);
        add(302);
        add(303);
        add(108);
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
            return false;
        }
        // playback progress
        if (event.getEventId() == 108) {
            ProgressEvent progressEvent = (ProgressEvent) event;
            if (progressEvent != null) {
                long position = progressEvent.getPosition();
                long duration = progressEvent.getDuration();
                // Window check on the remaining time. With a threshold of 5000, the tip may show
                // while duration minus position is between 4000 and 5500. For example, duration
                // 60000 and position 55500 give 4500, which is inside. A remainder above 5500,
                // such as after seeking back, hides the tip. A remainder below 4000 neither shows
                // nor hides it.
                if (duration > 0 && (duration - position) >= (displayThreshold - 1000) && (duration - position) <= (displayThreshold + 500)) {
                    if (!TextUtils.isEmpty(tipText)) {
                        if (!isShowing()) {
                            show(getContext(), tipText);
                            // True is returned only on the call that actually shows the tip, and
                            // it skips super.handleEvent for that event.
                            return true;
                        }
                    }
                } else if (duration - position > displayThreshold + 500) {
                    hide();
                }
            }
        }

        // leaving full screen
        if (event.getEventId() == 206) {
            if (fullScreen) {
                fullScreen = false;
                // The margin is only updated on a real change of mode, so repeated 205 or 206
                // events do no layout work.
                updateMargin(fullScreen);
            }
        }
        // entering full screen
        if (event.getEventId() == 205) {
            if (!fullScreen) {
                fullScreen = true;
                updateMargin(fullScreen);
            }
        }
        // end patch info
        if (event.getEventId() == 303) {
            EndPatchEvent endPatchEvent = (EndPatchEvent) event;
            if (endPatchEvent != null) {
                EndPatchAd endPatchAd = endPatchEvent.getEndPatch();
                if (endPatchAd != null) {
                    tipId = endPatchAd.adId;
                    tipTitle = endPatchAd.logExtra;
                    // guideTime is scaled by 1000 to match the progress positions; for example,
                    // guideTime 5 gives a threshold of 5000.
                    displayThreshold = endPatchAd.guideTime * 1000;
                    tipText = endPatchAd.guideWords;
                }
            }
        }

        // These events hide and reset the tip; a later 303 must supply new text before it can show
        // again.
        if (event.getEventId() == 101
                || event.getEventId() == 302
                || event.getEventId() == 102) {
            hide();
            resetState();
        }
        return super.handleEvent(event);
    }

    /**
     * Only a visible tip is adjusted. A tip that is hidden or not yet added gets its margin from
     * show, which reads fullScreen at that moment.
     */
    private void updateMargin(boolean isFullscreen) {
        if (tipsView != null) {
            if (UIUtils.isViewVisible(tipsView)) {
                ViewGroup.LayoutParams params = tipsView.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
                    lp.bottomMargin = (int) UIUtils.dip2Px(getContext(), isFullscreen ? largeMargin : smallMargin);
                    tipsView.setLayoutParams(lp);
                }
            }
        }
    }
}
