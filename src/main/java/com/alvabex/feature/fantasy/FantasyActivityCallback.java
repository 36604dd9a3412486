/*
 * Turns FantasyController events into actions on FantasyActivity, reading and writing its fields
 * directly. onError does the scheduling: from the room data in FantasyStateManager it stores the
 * countdown, closes the guide when the start is near, and either opens FantasyLiveActivity now or
 * posts message 1024 to the activity's handler for later. onReset forces the live page open at
 * once. The other callbacks refresh, reset or feed the forecast controller.
 */
package com.alvabex.feature.fantasy;

import android.os.Message;

import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.base.FantasyListener;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.AnswerRoom;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FantasyWidgetManager;
import com.alvabex.feature.fantasy.util.MillionPoundLog;

class FantasyActivityCallback extends FantasyListener.DefaultListener {

    final FantasyActivity activity;

    FantasyActivityCallback(FantasyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(boolean missing, String errorMsg) {
        // A true flag, or room data that lacks any required part or has an activity id of 0 or
        // less, only shows and refreshes the page; nothing is scheduled.
        if (missing) {
            if (activity.liveController != null) {
                activity.liveController.show();
                activity.liveController.refresh();
            }
        } else {
            AnswerRoom data = FantasyStateManager.getInstance().getData();
            if (data == null || !data.hasActivity() || data.heartBeat == null || data.activityConfig == null || data.activityConfig.activityId <= 0 || data.currentUser == null || data.auth == null) {
                if (activity.liveController != null) {
                    activity.liveController.show();
                    activity.liveController.refresh();
                }
            } else {
                int countDown = (int) data.activityConfig.countdown;
                // Stored on the activity so that onGuideFinished can work out the time left after
                // the guide closes.
                activity.countdownSeconds = countDown;
                if (activity.liveController != null) {
                    activity.liveController.pause();
                }
                if (activity.liveController != null) {
                    activity.liveController.show();
                }
                // Only status 0 schedules anything; any other status stops after the pause and
                // show above.
                if (data.heartBeat.currentActivityStatus == 0) {
                    if (countDown < 0) {
                        countDown = 0;
                    }
                    // Within 300 s of the start, the guide is closed and the controller is
                    // re-enabled. Setting submitting also makes a guide opened later finish in its
                    // onCreate, and zeroing startTimeMillis stops onGuideFinished from launching.
                    if (countDown <= 300) {
                        FantasyController.getInstance().setSubmitting(true);
                        FantasyGuideActivity.finishCurrent();
                        FantasyController.getInstance().setEnabled(true);
                        activity.startTimeMillis = 0L;
                    }
                    // Converts the countdown from seconds to milliseconds for the absolute start
                    // time, so 90 s becomes now plus 90000.
                    long startLiveTime = System.currentTimeMillis() + (countDown * 1000L);
                    long liveDuration = FantasySettings.getInstance().getCountDownSeconds();
                    if (activity.liveController != null) {
                        activity.liveController.seekTo(startLiveTime);
                    }
                    // A countdown shorter than the live duration opens the live page now.
                    // Otherwise the launch is delayed by the difference: 600 s and 120 s post
                    // message 1024 after 480000 ms, carrying 120.
                    if (countDown < liveDuration) {
                        if (!activity.liveStarted) {
                            activity.liveStarted = true;
                            if (activity.liveController != null) {
                                activity.liveController.play();
                            }
                            if (FantasyController.getInstance().isEnabled()) {
                                FantasyLiveActivity.start(activity, countDown);
                            }
                            FantasyWidgetManager.getInstance().hide();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1024;
                        message.obj = liveDuration;
                        activity.handler.sendMessageDelayed(message, (countDown - liveDuration) * 1000L);
                        // Runs only when more than 60 s of waiting remain, the relive-task setting
                        // is on and the controller is enabled.
                        if (FantasySettings.getInstance().reliveTaskEnabled.isEnabled() && countDown - liveDuration > 60 && FantasyController.getInstance().isEnabled()) {
                            activity.liveController.submitInput();
                        }
                        if (!FantasyController.getInstance().isEnabled() && FantasySettings.getInstance().notStartShareEnabled.isEnabled()) {
                        }
                    }
                    if (activity.liveController != null) {
                        activity.liveController.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onReset() {
        // Repeats the guide shutdown from onError's near-start branch, then opens the live page
        // with a zero countdown; the liveStarted check limits it to one launch.
        if (!activity.liveStarted) {
            FantasyController.getInstance().setSubmitting(true);
            FantasyGuideActivity.finishCurrent();
            FantasyController.getInstance().setEnabled(true);
            activity.startTimeMillis = 0L;
            activity.liveStarted = true;
            if (activity.liveController != null) {
                activity.liveController.play();
            }
            FantasyLiveActivity.start(activity, 0);
            FantasyWidgetManager.getInstance().hide();
            MillionPoundLog.markLiveStart();
        }
    }

    @Override
    public void onShow() {
        if (activity.liveController != null) {
            activity.liveController.show();
            activity.liveController.reset();
        }
    }

    @Override
    public void onToggle(boolean toggle) {
        // Skipped unless this activity is resumed or a FantasyActivity is the top activity.
        if (!activity.isResumed() && !(AbsFantasyActivity.getTopActivity() instanceof FantasyActivity)) {
            return;
        }
        FantasyLiveManager.getInstance().updateAuthOnLogin();
        activity.playWhenReady = toggle;
    }

    @Override
    public void onHide() {
        if (activity.liveController != null) {
            activity.liveController.show();
            activity.liveController.reset();
        }
    }

    @Override
    public void onStatus(ClientIndexInfo guideInfo) {
        // Null info leaves the controller's current index info in place.
        if (guideInfo == null) {
            return;
        }
        if (activity.liveController != null) {
            activity.liveController.setIndexInfo(guideInfo);
        }
    }
}
