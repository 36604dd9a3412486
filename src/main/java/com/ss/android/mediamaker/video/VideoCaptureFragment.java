/*
 * Runs a short-video recording screen: it builds a recorder on a surface view and records in
 * segments, while a 100 ms handler tick redraws the clock and the progress bar. The finished or
 * gallery-picked clip is passed on as a VideoAttachment. startRecording and stopRecording change
 * button states, the wake lock and the recording indicator in matching pairs. Finishing sets the
 * finishing flag and the recorder's paused flag, so onRecordFinished can complete a stop still in
 * progress, and onConcatFinished delivers the joined file. deliverResult launches the destination
 * with request code 2, and onActivityResult routes that outcome, the gallery pick and the music
 * choice.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alvabex.storage.cache.AttachmentCache;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.article.base.utils.WakeLockHelper;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.image.FrescoUtils;
import com.ss.android.media.MediaPaths;
import com.ss.android.media.image.MediaChooserConfig;
import com.ss.android.media.image.MediaChooserLauncher;
import com.ss.android.media.image.MediaScanner;
import com.ss.android.media.model.MediaAttachment;
import com.ss.android.media.model.MediaAttachmentList;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.recorder.VideoRecorder;
import com.ss.android.media.util.BlinkAnimator;
import com.ss.android.media.util.StorageChecker;
import com.ss.android.media.video.widget.LoadingDialog;
import com.ss.android.media.video.widget.RecordPauseDrawable;
import com.ss.android.media.video.widget.TTVideoRecorderProgressView;
import com.ss.android.module.mine.MineRouter;
import com.zenretor.android.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONObject;

public class VideoCaptureFragment extends BaseFragment implements WeakHandler.MessageCallback {
    static final String TAG = VideoCaptureFragment.class.getSimpleName();

    /**
     * Title returned by a cancelled destination screen, sent back on the next delivery. A gallery
     * pick resets it to "" so that it is not carried over.
     */
    private String lastEditTitle;

    VideoRecorder recorder;
    SurfaceView surfaceView;
    TTVideoRecorderProgressView progressView;
    TextView controlButton;
    TextView deleteButton;
    SimpleDraweeView albumThumbnail;
    private TextView finishButton;
    private TextView durationText;
    private ImageView redDot;
    ViewGroup controlLayout;
    private View deleteLayout;
    private View finishLayout;
    private View durationLayout;
    private RecordPauseDrawable recordButtonDrawable;
    View musicTipLayout;
    private TextView playingMusicName;
    private View toolBar;
    private TextView deleteText;
    View surfaceViewLayout;
    private MediaScanner mediaScanner;
    ImageView musicButton;
    ImageView backButton;
    ImageView cameraOrientationButton;
    ImageView beautyButton;
    ImageView flashButton;
    /**
     * Null or empty means no background music; startRecording plays audio only when this is
     * non-empty.
     */
    String musicPath;
    private LoadingDialog progressDialog;
    /**
     * Cover path returned by a cancelled destination screen; deliverResult copies it onto the next
     * attachment when non-empty.
     */
    String coverPath;
    /**
     * Destination read from the arguments; while it is null, deliverResult does nothing.
     */
    private Intent destIntent;
    /**
     * Message 1 on this handler is the progress tick: handleMsg reschedules it every 100 ms until
     * stopRecording removes it.
     */
    WeakHandler handler = new WeakHandler(this);
    WakeLockHelper wakeLockHelper;

    /**
     * Formats the recorded length in milliseconds; onCreate sets it to UTC so that 0 ms prints as
     * 00:00.000 in any local zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");
    private View.OnClickListener clickListener = new CaptureActionClickListener(this);
    /**
     * Cleared on the first toggle that tries to start, so only that click is logged as "begin",
     * even if the start returned early.
     */
    private boolean firstRecord = true;

    /**
     * True from the start of finishRecording until the joined file arrives or finishing fails; it
     * blocks a second finish request.
     */
    boolean finishing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorded time is a length, not a time of day.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_capture_fragment, container, false);
    }

    /**
     * The order matters: initViews must set surfaceView and progressView before startPreview uses
     * them. If the recorder cannot be built, the screen closes before the preview or the media
     * scan starts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wakeLockHelper = new WakeLockHelper(getContext());
        readArguments();
        initViews(view);
        try {
            AppLogger2.onEvent("recorder_create");
            recorder = new VideoRecorder(getActivity());
        } catch (Throwable t) {
            AppLogger2.onEvent("recorder_create_crash");
            finishActivity();
            return;
        }
        startPreview();
        mediaScanner = new MediaScanner(getActivity().getApplicationContext());
        // The scan listener is passed through resolve and a weak proxy before the scan of the
        // video folder starts.
        mediaScanner.setListener(WeakProxyFactory.createWeakProxy(resolve(new RecorderStateListener(this))));
        mediaScanner.startScan(new File(MediaPaths.VIDEO_DIR), "video/*");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears a pause left by an unfinished finish and restarts the preview. A nonzero preview
     * result is treated as a camera permission denial.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateProgress();
        if (recorder != null) {
            recorder.setPaused(false);
            if (recorder.startPreview() != 0) {
                showPermissionDialog(R.string.video_camera_permission_deny);
                recorder.stopRecord();
            }
            // The beauty filter is switched on again only if its button is still selected.
            if (beautyButton.isSelected()) {
                recorder.setFilterEnabled(true);
            }
        }
        // With nothing recorded yet, the idle layout returns: the album entry is shown and delete
        // is hidden.
        if (null != albumThumbnail && null != recorder
                && recorder.getRecordDuration() == 0) {
            UIUtils.setViewVisibility(deleteLayout, View.GONE);
            UIUtils.setViewVisibility(albumThumbnail, View.VISIBLE);
        }
    }

    /**
     * Leaving the screen stops any segment synchronously and turns the flash off. The flash button
     * is deselected so that it matches the recorder.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            stopRecording(true);
            recorder.setFlashEnabled(false);
            flashButton.setSelected(false);
        }
        UIUtils.setViewVisibility(albumThumbnail, View.GONE);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            destIntent = arguments.getParcelable("video_capture_dest_intent");
        }
    }

    private void initViews(View view) {
        if (null != view) {
            surfaceView = (SurfaceView) view.findViewById(R.id.video_capture_surface_view);
            surfaceViewLayout = view.findViewById(R.id.video_capture_surface_view_layout);
            controlLayout = (ViewGroup) view.findViewById(R.id.video_capture_control_layout);
            deleteButton = (TextView) view.findViewById(R.id.video_capture_delete_btn);
            deleteLayout = view.findViewById(R.id.delete_layout);
            finishLayout = view.findViewById(R.id.finish_layout);
            controlButton = (TextView) view.findViewById(R.id.video_capture_control_btn);
            recordButtonDrawable = new RecordPauseDrawable(getContext());
            controlButton.setBackgroundDrawable(recordButtonDrawable);
            finishButton = (TextView) view.findViewById(R.id.video_capture_finish_btn);
            progressView = (TTVideoRecorderProgressView) view.findViewById(R.id.video_capture_progress_view);
            redDot = (ImageView) view.findViewById(R.id.video_capture_red_dot);
            durationText = (TextView) view.findViewById(R.id.video_capture_duration);
            durationLayout = view.findViewById(R.id.video_capture_duration_layout);
            deleteButton.setOnClickListener(clickListener);
            controlButton.setOnClickListener(clickListener);
            finishButton.setOnClickListener(clickListener);
            UIUtils.setViewVisibility(deleteLayout, View.GONE);
            UIUtils.setViewVisibility(finishLayout, View.GONE);
            albumThumbnail = (SimpleDraweeView) view.findViewById(R.id.video_album_thumbnail_pic);
            FrescoUtils.setScaleType(albumThumbnail, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER);
            albumThumbnail.setOnClickListener(clickListener);
            DimenUtils.applyViewStyle(albumThumbnail);
            musicButton = (ImageView) view.findViewById(R.id.music_btn);
            backButton = (ImageView) view.findViewById(R.id.back_btn);
            backButton.setOnClickListener(new RecordPageClickListener(this));
            beautyButton = (ImageView) view.findViewById(R.id.beauty_btn);
            // The beauty filter is selected by default only on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // Android 5.0
                beautyButton.setSelected(true);
            } else {
                beautyButton.setSelected(false);
            }
            cameraOrientationButton = (ImageView) view.findViewById(R.id.camera_orientation_btn);
            flashButton = (ImageView) view.findViewById(R.id.flash_btn);
            toolBar = view.findViewById(R.id.tool_bar);
            deleteText = (TextView) view.findViewById(R.id.video_capture_delete_text);
            musicButton.setOnClickListener(new FilterClickListener(this));
            cameraOrientationButton.setOnClickListener(new SubmitClickListener(this));
            beautyButton.setOnClickListener(new BeautySwitchListener(this));
            flashButton.setOnClickListener(new FlashlightSwitchListener(this));
            musicTipLayout = findViewById2(R.id.music_tip_layout);
            playingMusicName = (TextView) findViewById2(R.id.playing_music_name);
            musicTipLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
        }
    }

    /**
     * Sets up the recorder's surface, export folder, output size and listener. Any failure shows a
     * toast and closes the screen.
     */
    void startPreview() {
        if (null != getActivity()) {
            try {
                UIUtils.setViewVisibility(surfaceView, View.VISIBLE);
                recorder.setSurfaceHolder(surfaceView.getHolder());
                recorder.setExportDir(MediaPaths.VIDEO_DIR);
                int maxWidth = DimenUtils.getScreenWidth(getContext());
                int maxHeight = DimenUtils.getScreenHeight(getContext());
                // The screen's aspect ratio is kept when the width is capped below.
                float heightWidthRatio = 1f * maxHeight / maxWidth;
                int limitWidth = 900;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    limitWidth = 700;
                }

                // Widths above the cap (900, or 700 before API 21) are scaled down. For example, a
                // 1080 x 2248 screen gives a ratio of about 2.0815, so 900 x 2.0815 = 1873.3,
                // which truncates to 1873 and is odd, so it becomes 1874.
                if (maxWidth > limitWidth) {
                    maxWidth = limitWidth;
                    maxHeight = ((int) (maxWidth * heightWidthRatio));
                    if (maxHeight % 2 != 0) {
                        maxHeight++;
                    }
                }

                // Height is passed first, then width.
                recorder.setOutputSize(maxHeight, maxWidth);
                recorder.setRecorderListener(new RecorderCallback(this));

                if (null != progressView) {
                    progressView.setData(recorder);
                }
            } catch (Throwable t) {
                if (Logger.debug()) {
                    t.printStackTrace();
                }
                ToastUtils.showToast(getContext(), R.string.unavailable_cpu_mode);
                finishActivity();
            }
        }
    }

    /**
     * Acts only while the paused flag set by finishRecording is on. It then asks the recorder to
     * join the segments; on a nonzero result it clears both flags and the dialog so that the user
     * can try again.
     */
    void onRecordFinished(String targetFile, long duration) {
        if (recorder != null && recorder.isPaused()) {
            if (recorder.finishRecording() != 0) {
                recorder.setPaused(false);
                finishing = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Builds the shot clip with type "shooting". Its width and height are the surface view's size
     * on screen, not the encoder's output size.
     */
    void onConcatFinished(String targetFile, long duration) {
        finishing = false;
        VideoAttachment videoAttachment = new VideoAttachment();
        videoAttachment.setVideoPath(targetFile);
        videoAttachment.setDuration(duration);
        videoAttachment.setCreateType("shooting");
        videoAttachment.setWidth(surfaceView.getWidth());
        videoAttachment.setHeight(surfaceView.getHeight());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Logger.d("VideoCaptureFragment", "concat finished " + videoAttachment);
        deliverResult(videoAttachment);
    }

    private void showPermissionDialog(int rationale) {
        if (null != getActivity()) {
            AlertDialogBuilder builder = DialogFactory.createBuilder((Context) getActivity());
            builder.setMessage(rationale);
            builder.setPositiveButton(R.string.permission_deny_confirm, new NoOpDialogClickListener(this));
            builder.show();
        }
    }

    /**
     * Stops any running segment first. The screen closes at once when forced, when there is no
     * recorder, or when nothing has been recorded; otherwise the user is asked to confirm
     * discarding the clip.
     */
    public void handleBackPressed(boolean force) {
        if (null != getActivity()) {
            if (null != recorder && recorder.isRecording()) {
                stopRecording(false);
            }

            if (force || recorder == null || recorder.getRecordDuration() <= 0) {
                finishActivity();
                logEvent("upload_page", "close", null);
                return;
            }

            AlertDialogBuilder builder = DialogFactory.createBuilder((Context) getActivity());
            builder.setMessage(R.string.video_capture_back_hint);
            builder.setPositiveButton(R.string.ok, new DiscardDialogClickListener(this));
            builder.setNegativeButton(R.string.cancel, new KeepEditingClickListener(this));
            builder.show();
        }
    }

    void switchCamera() {
        if (null != recorder) {
            // The face is read before the switch, so the flash enabling and the logged camera_type
            // both follow the old face. Values other than 0 and 1 add no camera_type.
            int cameraFace = recorder.getCameraFace();
            if (cameraFace == 1) {
                flashButton.setEnabled(true);
            } else {
                flashButton.setEnabled(false);
            }
            recorder.switchCamera();

            JSONObject json = new JSONObject();
            if (cameraFace == 0) {
                try {
                    json.put("camera_type", "rear");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cameraFace == 1) {
                try {
                    json.put("camera_type", "front");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            logEvent("upload_page", "click_camera", json);
        }
    }

    /**
     * Pauses when recording and starts otherwise. A pause is logged as "pause", the first start
     * attempt as "begin" and later ones as "continue".
     */
    void toggleRecording() {
        if (null != recorder) {
            JSONObject json = new JSONObject();
            if (recorder.isRecording()) {
                stopRecording(false);
                try {
                    json.put("record_type", "pause");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logEvent("record", "click", json);
            } else {
                startRecording();
                try {
                    if (firstRecord) {
                        json.put("record_type", "begin");
                        firstRecord = false;
                    } else {
                        json.put("record_type", "continue");
                    }
                    logEvent("record", "click", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void pickFromGallery() {
        if (ClickUtils.isValidClick()) {
            // Single video only, limited to 900000 ms (15 minutes) and 250 x 1024 x 1024 bytes
            // (250 MiB), with no camera entry.
            MediaChooserConfig mediaChooserConfig = MediaChooserConfig.Builder.newBuilder().setMediaType(2)
                    .setMultiSelect(false).setMaxSelectCount(1).setShowCamera(false)
                    .setMaxVideoDuration(900000)
                    .setMaxVideoSize(250 * 1024 * 1024).build();
            MediaChooserLauncher.startImageChooser(this, 0, "video_capture", null, 1, mediaChooserConfig, 2);
            logEvent("gallery", "click", null);
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so one of its two buttons must be
     * chosen.
     */
    void showDeleteDialog() {
        if (null != recorder) {
            AlertDialogBuilder builder = DialogFactory.createBuilder((Context) getActivity());
            builder.setMessage(getString(R.string.check_delete_video));
            builder.setPositiveButton(getString(R.string.define_text), new DeleteShotClickListener(this));
            builder.setNegativeButton("取消", new DialogCancelClickListener(this, null));
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Returns the controls to the state before the first segment: the clock, delete and finish are
     * hidden and the album entry is shown.
     */
    final void resetRecordViews () {
        UIUtils.setViewVisibility(durationText, View.GONE);
        UIUtils.setViewVisibility(deleteLayout, View.GONE);
        UIUtils.setViewVisibility(finishLayout, View.GONE);
        UIUtils.setViewVisibility(albumThumbnail, View.VISIBLE);
    }

    /**
     * Checks run in this order and the first one to fail shows its message and returns: storage
     * mounted, free space, camera permission, microphone permission, then a real write to the
     * video folder.
     */
    private void startRecording() {
        if (null != recorder) {
            if (!EnvironmentUtils.isMounted()) {
                ToastUtils.showToast(getContext(), R.string.unavailable_sdcard);
                return;
            }

            if (!StorageChecker.hasEnoughStorage()) {
                ToastUtils.showToast(getContext(), R.string.sdcard_no_enough_space);
                return;
            }

            boolean hasCameraPermission = PermissionManager.getInstance().hasPermission(getActivity(), "android.permission.CAMERA");
            boolean hasRecordPermission = PermissionManager.getInstance().hasPermission(getActivity(), "android.permission.RECORD_AUDIO");
            PermissionManager.getInstance().hasPermission(getActivity(), "android.permission-group.STORAGE");
            if (!hasCameraPermission) {
                showPermissionDialog(R.string.video_camera_permission_deny);
                return;
            }
            if (!hasRecordPermission) {
                showPermissionDialog(R.string.video_audio_permission_deny);
                return;
            }
            // Writing a probe file catches a storage permission that the permission check alone
            // would not show.
            if (!canWriteToStorage()) {
                showPermissionDialog(R.string.video_sdcard_permission_deny);
                return;
            }

            if (!recorder.isRecording()) {
                try {
                    int ret = recorder.startRecord();
                    if (ret == 0) {
                        if (recorder.getVideoCount() > 0) {
                        }
                        // Starts the 100 ms progress tick only when startRecord returns 0.
                        handler.sendMessageDelayed(handler.obtainMessage(1), 100);
                        recordButtonDrawable.start();
                        // Music starts with the segment when the player is ready; otherwise a
                        // RecorderResetRunnable is posted 150 ms later.
                        if (!StringUtils.isEmpty(musicPath)) {
                            if (recorder.isPrepared()) {
                                recorder.playAudio();
                            } else {
                                handler.postDelayed(new RecorderResetRunnable(this), 150);
                            }
                        }
                        // Delete, camera switch and music are locked while recording, and
                        // stopRecording unlocks delete and camera again. The wake lock acquired
                        // here is released there.
                        deleteButton.setEnabled(false);
                        deleteButton.setSelected(false);
                        cameraOrientationButton.setEnabled(false);
                        if (wakeLockHelper != null) {
                            wakeLockHelper.acquire();
                        }
                        progressView.startRecording();
                        musicButton.setEnabled(false);
                        UIUtils.setViewVisibility(albumThumbnail, View.GONE);
                        UIUtils.setViewVisibility(toolBar, View.INVISIBLE);
                        showRecordingIndicator();
                        updateProgress();
                    }
                } catch (Throwable t) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "start recorder fail");
                        throw new IllegalStateException(t);
                    }
                }
            }
        }
    }

    /**
     * pause=true is used when leaving the screen and stops synchronously; false stops
     * asynchronously, as for a tap or a finish.
     */
    private void stopRecording(boolean pause) {
        if (null != recorder) {
            // Even when not recording, a pause-driven call still calls stopRecord.
            if (!recorder.isRecording()) {
                if (pause) {
                    recorder.stopRecord();
                }
                return;
            }
            try {
                // Stops the tick first; the single updateProgress after the stop then draws the
                // final length.
                handler.removeMessages(1);
                if (!pause) {
                    recorder.stopRecordAsync();
                } else {
                    recorder.stopRecord();
                }
                // Background music pauses along with the segment, so a later segment continues the
                // track.
                recorder.pauseAudio();

                updateProgress();
                recordButtonDrawable.start();
                deleteButton.setEnabled(true);
                deleteButton.setSelected(false);
                finishButton.setEnabled(true);
                cameraOrientationButton.setEnabled(true);
                if (wakeLockHelper != null) {
                    wakeLockHelper.release();
                }
                progressView.stopRecording();
                UIUtils.setViewVisibility(toolBar, View.VISIBLE);
                hideRecordingIndicator();
                UIUtils.setViewVisibility(deleteLayout, View.VISIBLE);
            } catch (Throwable t) {
                if (Logger.debug()) {
                    Logger.d(TAG, "stop recorder fail");
                    throw new IllegalStateException(t);
                }
            }
        }
    }

    private void showRecordingIndicator() {
        UIUtils.setViewVisibility(durationText, View.VISIBLE);
        UIUtils.setViewVisibility(redDot, View.VISIBLE);
        BlinkAnimator.startBlink(redDot);
    }

    private void hideRecordingIndicator() {
        BlinkAnimator.stopBlink(redDot);
        UIUtils.setViewVisibility(durationText, View.GONE);
        UIUtils.setViewVisibility(redDot, View.GONE);
    }

    /**
     * Ignored while already finishing or paused. The loading dialog is shown before any work.
     */
    void finishRecording() {
        if (recorder != null && !finishing && !recorder.isPaused()) {
            logEvent("upload_page", "finish", null);
            progressDialog = new LoadingDialog();
            progressDialog.setMessage(R.string.video_handle_hint);
            progressDialog.setCancelable(false);
            progressDialog.show(getActivity());

            finishing = true;

            // A running segment is stopped first; setting the paused flag lets onRecordFinished do
            // the join once the stop completes.
            if (recorder.isRecording()) {
                recorder.setPaused(true);
                stopRecording(false);
                return;
            }

            // With no segment running, the join starts here. A nonzero result or an exception
            // clears the flag and the dialog, and debug builds rethrow the exception.
            try {
                int ret = recorder.finishRecording();
                if (ret != 0) {
                    Logger.d(TAG, "contact video fail res = " + ret);
                    finishing = false;
                    progressDialog.dismiss();
                }
            } catch (Throwable t) {
                finishing = false;
                progressDialog.dismiss();
                if (Logger.debug()) {
                    throw new IllegalStateException(t);
                }
            }
        }
    }

    /**
     * Called on each tick, on resume and after each start or stop. It reads the recorder's length
     * in ms, enables music only at 0, and redraws the clock and the progress bar.
     */
    final void updateProgress() {
        if (null != recorder) {
            int duration = recorder.getRecordDuration();
            if (duration == 0) {
                musicButton.setEnabled(true);
            } else {
                musicButton.setEnabled(false);
            }

            // The clock never shows more than 30 s; for example, 31000 ms is shown as 30000 ms.
            if (duration > 30000) {
                duration = 30000;
            }

            Date date = new Date(duration);
            String timeText = timeFormat.format(date);
            // Keeps the first 7 characters of mm:ss.SSS, so tenths of a second are shown: 12345 ms
            // formats as 00:12.345 and is shown as 00:12.3.
            durationText.setText(timeText.substring(0, Math.min(7, timeText.length())));
            progressView.requestRedraw();

            // Below 5 s, finishing is hidden. From 5 s up to 29999 ms it is offered. At the 30 s
            // cap, a running recording is finished automatically.
            if (duration < 5000) {
                UIUtils.setViewVisibility(finishLayout, View.GONE);
            } else if (duration < 30000) {
                UIUtils.setViewVisibility(finishLayout, View.VISIBLE);
                controlButton.setEnabled(true);
            } else {
                if (recorder.isRecording()) {
                    finishRecording();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The recorder is released before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }

    /**
     * Only message 1 is handled. Removing pending copies before rescheduling keeps a single tick
     * queued.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), 100);
            updateProgress();
        }
    }

    /**
     * Request 1 is the gallery pick, 2 is the destination screen and 3 is the music choice. Other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The first VideoAttachment in the picked list is sent with type "localfile". Nothing
            // is sent if the list has no video.
            MediaAttachmentList mediaAttachmentList =
                    (MediaAttachmentList) data.getSerializableExtra("media_attachment_list");
            VideoAttachment attachment = findVideoAttachment(mediaAttachmentList);
            if (attachment != null) {
                attachment.setCreateType("localfile");
                lastEditTitle = "";
                deliverResult(findVideoAttachment(mediaAttachmentList));
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            openEditPage();
            finishActivity();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                if (data.getBooleanExtra("ugc_user_upload_disabled", false)) {
                    finishActivity();
                } else {
                    lastEditTitle = data.getStringExtra("video_last_edit_title");
                    coverPath = data.getStringExtra("video_last_cover_path");
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setMusic(data.getStringExtra("music_path"), data.getStringExtra("music_name"));
            }
        }
    }

    /**
     * Both name and path must be non-empty to set music. The tip is shown and a HideViewRunnable
     * is posted 2 s later. Otherwise the music is cleared and the button is deselected.
     */
    private void setMusic(String musicPath, String musicName) {
        if (recorder != null) {
            if (!StringUtils.isEmpty(musicName) && !StringUtils.isEmpty(musicPath)) {
                this.musicPath = musicPath;
                musicButton.setSelected(true);
                recorder.setPlayerSource(this.musicPath);
                recorder.setBackgroundMusic(this.musicPath);
                playingMusicName.setText(musicName);
                UIUtils.setViewVisibility(musicTipLayout, View.VISIBLE);
                handler.postDelayed(new HideViewRunnable(this), 2000);
                AppLogger2.onEvent("pub_add_music");
            } else {
                UIUtils.setViewVisibility(musicTipLayout, View.GONE);
                this.musicPath = null;
                recorder.removeAudioSource();
                musicButton.setSelected(false);
            }
        }
    }

    private void openEditPage() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(),
                    ModuleContainer.getService(MineRouter.class).getFragmentClass());
            getContext().startActivity(intent);
        }
    }

    /**
     * Returns the first VideoAttachment in list order, or null for a null, empty or video-free
     * list.
     */
    private VideoAttachment findVideoAttachment(MediaAttachmentList mediaAttachmentList) {
        if (mediaAttachmentList != null && mediaAttachmentList.size() > 0) {
            Iterator iterator = mediaAttachmentList.getMediaAttachments().iterator();
            while (iterator.hasNext()) {
                MediaAttachment mediaAttachment = (MediaAttachment) iterator.next();
                if (mediaAttachment instanceof VideoAttachment) {
                    return (VideoAttachment) mediaAttachment;
                }
            }
        }
        return null;
    }

    /**
     * Extras already in the destination intent are kept and the title is added. The attachment
     * itself goes to the attachment cache rather than into the bundle.
     */
    private void deliverResult(VideoAttachment videoAttachment) {
        if (this.destIntent != null && videoAttachment != null) {
            Bundle bundle = new Bundle();
            if (this.destIntent.getExtras() != null) {
                bundle.putAll(this.destIntent.getExtras());
            }

            AttachmentCache.put("video_attachment", videoAttachment);
            if (!StringUtils.isEmpty(this.lastEditTitle)) {
                bundle.putString("video_last_edit_title", this.lastEditTitle);
            }
            if (!StringUtils.isEmpty(this.coverPath)) {
                videoAttachment.setCoverPath(this.coverPath);
            }

            this.destIntent.putExtras(bundle);
            // Started with request code 2, so its result comes back through onActivityResult.
            this.startActivityForResult(this.destIntent, 2);
        }
    }

    /**
     * Returns true only if a file named after the current time in ms can be created in the video
     * folder. The file is deleted right after.
     */
    private boolean canWriteToStorage() {
        File storagePermissionCheckFile = new File(MediaPaths.VIDEO_DIR, String.valueOf(System.currentTimeMillis()));
        boolean result = FileUtils2.createNewFile(storagePermissionCheckFile);
        if (result) {
            FileUtils2.deleteFile(storagePermissionCheckFile);
        }
        return result;
    }

    /**
     * Runs AlbumThumbnailTask asynchronously with no arguments.
     */
    final void runInBackground() {
        com.bytedance.common.utility.async.AsyncTaskUtils.executeAsyncTask(new AlbumThumbnailTask(this), new Integer[0]);
    }

    /**
     * Events sent while detached from a context are dropped; both numeric values are always 0.
     */
    void logEvent(String tag, String label, JSONObject object) {
        if (getContext() != null) {
            EventTracker.onEvent(getContext(), tag, label, 0L, 0L, object);
        }
    }
}
