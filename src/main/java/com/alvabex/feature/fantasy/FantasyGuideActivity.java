/*
 * Plays the new-user guide video from a URL in FantasySettings and overlays questions and results
 * at fixed points. Message 18 polls the player position every 100 ms; a position inside one of
 * five one-second windows posts a step message that shows a question or result on
 * GuideLiveRootView and may pause the video. Skipping, stopping, an empty URL or a player failure
 * all end by starting FantasyActivity from this activity's own intent and finishing. Static weak
 * references let FantasyActivityCallback close the running guide and tell FantasyActivity when the
 * guide is destroyed.
 */
package com.alvabex.feature.fantasy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.feature.GuideLiveRootView;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.ActivityStyler;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FantasyGuideActivity extends AbsFantasyActivity implements WeakHandler.MessageCallback {

    WeakHandler handler;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    boolean playRequested;
    private GuideLiveRootView guideRootView;
    private SurfaceView videoView;
    private TextView skipView;
    /**
     * One-shot flags for the windows starting at 15, 27, 31, 48 and 59 s. The 100 ms poll lands in
     * each one-second window about ten times, so without these flags a step would repeat.
     */
    private boolean mark15Fired = false;
    private boolean mark27Fired = false;
    private boolean mark31Fired = false;
    private boolean mark48Fired = false;
    private boolean mark59Fired = false;
    /**
     * True while the video is held at a guide step; it stops onResume and resume paths from
     * restarting the video early.
     */
    private boolean videoPaused;
    private boolean resumeAfterSeek = false;
    /**
     * The last position sampled by the poll while playing; getSkipOppo buckets this value.
     */
    private int playbackPositionMs = 0;
    /**
     * The current question, 0 or 1; it advances when the first result is shown.
     */
    private int stepIndex = 0;
    private static WeakReference<Activity> currentGuideActivity;
    private static WeakReference<OnGuideFinishListener> guideListener;

    /**
     * FantasyActivityCallback calls this when the live start is near. It does nothing if no guide
     * is open or the instance was collected.
     */
    public static void finishCurrent() {
        if (currentGuideActivity != null && currentGuideActivity.get() != null) {
            currentGuideActivity.get().finish();
            currentGuideActivity.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared first so FantasyActivity does not route to the guide again unless the flag is
        // set back.
        FantasySettings.getInstance().isGuideShowAlready.set(false);
        super.onCreate(savedInstanceState);
        Logger.d("ToGui", "FantasyGuideActivity onCreate");
        setContentView(R.layout.activity_fantasy_new_user_guide);
        EventLogger.logEvent("million_guide_show");
        currentGuideActivity = new WeakReference<>(this);
        ActivityStyler.apply((Context) this);
        guideRootView = findViewById(R.id.guide_root_view);
        guideRootView.init(savedInstanceState);
        videoView = findViewById(R.id.fantasy_new_user_guide_video_view);
        skipView = findViewById(R.id.skip_guide);
        progressBar = findViewById(R.id.guide_progress);
        handler = new WeakHandler(this);
        mediaPlayer = new MediaPlayer();
        skipView.setOnClickListener(new GuideSkipClickListener(this));
        // If registering the surface or player listeners throws, the guide is abandoned for
        // FantasyActivity.
        try {
            videoView.getHolder().addCallback(new GuideSurfaceCallback(this));
            mediaPlayer.setOnCompletionListener(new GuideCompletionListener(this));
            mediaPlayer.setOnPreparedListener(new GuidePreparedListener(this));
            mediaPlayer.setOnErrorListener(new GuideErrorListener(this));
        } catch (Exception e) {
            launchMainAndFinish();
        }
        // FantasyActivityCallback sets submitting when the live is about to start, so a guide
        // opened at that point closes at once.
        if (FantasyController.getInstance().isSubmitting()) {
            finish();
        }
        playGuideVideo();
    }

    @Override
    public void onBackPressed() {
        skipGuide("back_out");
    }

    final void skipGuide(String reason) {
        JSONObject data = new JSONObject();
        try {
            // Logs which guide segment was playing and where the skip came from, then message 1
            // leaves the guide.
            data.put("skip_oppo", getSkipOppo());
            data.put("skip_position", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.logEventWithData("million_guide_skip", data);
        handler.sendMessage(handler.obtainMessage(1));
    }

    private String getSkipOppo() {
        // For example, 30500 ms gives answer_1 and 50000 ms gives answer_2. Exactly 28000, 32000
        // or 49000 falls in no range and gives over, as does any value from 60000 up.
        if (playbackPositionMs >= 0 && playbackPositionMs < 28000) {
            return "ask_1";
        } else if (playbackPositionMs > 28000 && playbackPositionMs < 32000) {
            return "answer_1";
        } else if (playbackPositionMs > 32000 && playbackPositionMs < 49000) {
            return "ask_2";
        } else if (playbackPositionMs > 49000 && playbackPositionMs < 60000) {
            return "answer_2";
        } else {
            return "over";
        }
    }

    private void playGuideVideo() {
        String videoUrl = FantasySettings.getInstance().guideVideoUrl.get();
        // With no URL, the guide jumps straight to FantasyActivity. Otherwise preparation runs
        // asynchronously, and polling starts 100 ms later whether or not it has finished.
        if (TextUtils.isEmpty(videoUrl)) {
            handler.sendMessage(handler.obtainMessage(1));
        } else {
            try {
                mediaPlayer.setDataSource(this, Uri.parse(videoUrl));
                mediaPlayer.prepareAsync();
                handler.sendEmptyMessageDelayed(18, 100);
            } catch (Throwable e) {
                launchMainAndFinish();
            }
        }
    }

    final void launchMainAndFinish() {
        startFantasyActivity();
        finish();
    }

    /**
     * Clears the step pause. At step 0 it also sets resumeAfterSeek, which the next poll, finding
     * the player stopped, turns into message 3 to restart the video and hide the overlay.
     */
    public void resume() {
        videoPaused = false;
        if (stepIndex == 0) {
            resumeAfterSeek = true;
        }
    }

    @Override
    protected void onResume() {
        // Restarts playback only if playback was requested and the video is not held at a guide
        // step.
        if (mediaPlayer != null && !videoPaused) {
            if (playRequested) {
                try {
                    mediaPlayer.start();
                } catch (Exception e) {
                    launchMainAndFinish();
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            launchMainAndFinish();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends the guide, because message 1 starts FantasyActivity and finishes
        // this one.
        handler.sendMessage(handler.obtainMessage(1));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            mediaPlayer.release();
        } catch (Throwable e) {
            launchMainAndFinish();
        }
        // Re-enables the controller that FantasyActivity disabled before opening the guide;
        // clearing the queue also stops the poll.
        FantasyController.getInstance().setEnabled(true);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The listener is notified after teardown, so FantasyActivity can start the live page from
        // the countdown that remains.
        if (guideListener != null && guideListener.get() != null) {
            guideListener.get().onGuideFinished();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    if (videoView != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    startFantasyActivity();
                    finish();
                } catch (Exception e) {
                    launchMainAndFinish();
                }
                break;
            // Message 2, the pause for the first question, resets the controller; removing any
            // other queued 2 stops a duplicate from acting.
            case 2:
                FantasyController.getInstance().reset();
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.pause();
                        } catch (Exception e) {
                            launchMainAndFinish();
                        }
                        handler.removeMessages(2);
                    }
                } catch (Exception e) {
                    launchMainAndFinish();
                }
                break;
            // Message 3 follows resume() at step 0, and also arrives 3 s after the final result;
            // it restarts requested playback and hides the overlay.
            case 3:
                if (mediaPlayer != null) {
                    if (playRequested) {
                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            launchMainAndFinish();
                        }
                    }
                    videoPaused = false;
                }
                if (guideRootView != null) {
                    guideRootView.hideGuide();
                }
                break;
            case 10:
                if (guideRootView != null) {
                    guideRootView.showQuestion(stepIndex);
                }
                break;
            // Showing the first result moves to step 1, so messages 12 and 13 act on the second
            // question.
            case 11:
                if (guideRootView != null) {
                    guideRootView.showResult(stepIndex);
                    stepIndex++;
                }
                break;
            case 12:
                if (guideRootView != null) {
                    guideRootView.showQuestion(stepIndex);
                }
                break;
            case 13:
                if (guideRootView != null) {
                    guideRootView.showResult(stepIndex);
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                        launchMainAndFinish();
                    }
                    handler.removeMessages(13);
                }
                break;
            // Windows: 15-16 s shows question 0, 27-28 s pauses for it, 31-32 s shows its result,
            // 48-49 s shows question 1, and 59-60 s shows its result, pauses and schedules message
            // 3 after 3000 ms. Both ends of each window are excluded, so exactly 16000 ms matches
            // none.
            case 18:
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playbackPositionMs = mediaPlayer.getCurrentPosition();
                        if (playbackPositionMs > 15000 && playbackPositionMs < 16000) {
                            if (!mark15Fired) {
                                mark15Fired = true;
                                handler.sendMessage(handler.obtainMessage(10));
                            }
                        } else if (playbackPositionMs > 27000 && playbackPositionMs < 28000) {
                            if (!mark27Fired) {
                                mark27Fired = true;
                                handler.sendMessage(handler.obtainMessage(2));
                                videoPaused = true;
                            }
                        } else if (playbackPositionMs > 31000 && playbackPositionMs < 32000) {
                            if (!mark31Fired) {
                                mark31Fired = true;
                                handler.sendMessage(handler.obtainMessage(11));
                            }
                        } else if (playbackPositionMs > 48000 && playbackPositionMs < 49000) {
                            if (!mark48Fired) {
                                mark48Fired = true;
                                handler.sendMessage(handler.obtainMessage(12));
                            }
                        } else if (playbackPositionMs > 59000 && playbackPositionMs < 60000) {
                            if (!mark59Fired) {
                                mark59Fired = true;
                                handler.sendMessage(handler.obtainMessage(13));
                                handler.sendMessageDelayed(handler.obtainMessage(3), 3000);
                                videoPaused = true;
                            }
                        }
                    } else if (resumeAfterSeek) {
                        resumeAfterSeek = false;
                        handler.sendMessage(handler.obtainMessage(3));
                    }
                } catch (Exception e) {
                    launchMainAndFinish();
                }
                // Re-posted even after a failure, so polling continues until onDestroy clears the
                // queue.
                handler.sendEmptyMessageDelayed(18, 100);
                break;
            default:
                break;
        }
    }

    private void startFantasyActivity() {
        // Reusing the launching intent carries its extras back to FantasyActivity; a null intent
        // is replaced by an empty one.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(this, FantasyActivity.class);
        startActivity(intent);
    }

    public static void setGuideListener(OnGuideFinishListener listener) {
        // Held weakly, so the guide does not keep the listening activity alive.
        guideListener = new WeakReference<>(listener);
    }

    public interface OnGuideFinishListener {
        void onGuideFinished();
    }
}
