/*
 * Resumes a paused video and records statistics for it. It acts only if nothing is playing, a
 * media layout exists and checkTrafficTips returns false. It then restores the layout and surface,
 * sends a play or continue event, and restarts playback. For ads with a valid context it also logs
 * an ad event. The foreground flag is fixed at construction and adds an enter_foreground event
 * before the continue event.
 */
package com.alvabex.feature.video.core.controller;

import android.view.View;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

class ResumePlayTask implements Runnable {

    final XGVideoController controller;
    final boolean foreground;
    ResumePlayTask(XGVideoController controller, boolean foreground) {
        this.controller = controller;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        // A true result from checkTrafficTips blocks the whole resume, so no layout change or
        // event happens.
        if (!controller.isPlaying() && controller.mediaLayout != null && !controller.checkTrafficTips()) {
            Logger.d("XGVideoController", "resumeVideo");
            controller.mediaLayout.updateOrientationLayout();
            controller.mediaLayout.setSurfaceVisibility(View.VISIBLE);
            controller.mediaLayout.startAutoHide();
            // Drops any queued UI message with what 0x01, so it cannot act after playback
            // restarts.
            controller.uiHandler.removeMessages(0x01);

            // A video stopped after completing counts as a fresh play; otherwise the event is a
            // continuation carrying watch duration and percent.
            if (controller.isStoppedAfterComplete()) {
                controller.getVideoStats().sendEvent(controller.isFeedMode ? "feed_play" : "detail_play");
            } else {
                // Percent is forced to 100 once completed; otherwise UrlUtils.getPercent derives
                // it from currentPosition and duration.
                JSONObject jsonObj = EventParamsBuilder.build("duration", ""
                        + controller.watchDuration, "percent", String
                        .valueOf(controller.isCompleted ? 100
                                : UrlUtils.getPercent(controller.currentPosition,
                                controller.duration)));
                if (foreground) {
                    controller.getVideoStats().sendEvent("enter_foreground", EventParamsBuilder.build("duration", ""
                            + controller.watchDuration));
                }
                controller.getVideoStats().sendEvent(controller.isFeedMode ? "feed_continue" : "detail_continue",
                        jsonObj);
            }

            // Statistics are sent before playback restarts, so they describe the state at the
            // moment of resuming.
            controller.startVideo(false);

            // 广告播放和继续播放的统计
            if (controller.adId > 0 && controller.isContextValid()) {
                if (controller.isStoppedAfterComplete()) {
                    AppLogger.onEvent(BaseApplication.getInst(),
                            "embeded_ad", controller.isFeedMode ? "feed_play" : "detail_play",
                            controller.adId, 0, controller.adExtraJson);
                } else {
                    AppLogger.onEvent(
                            BaseApplication.getInst(),
                            "embeded_ad",
                            controller.isFeedMode ? "feed_continue"
                                    : "detail_continue", controller.adId, 0,
                            controller.adExtraJson);
                }

            }
        }
    }
}
