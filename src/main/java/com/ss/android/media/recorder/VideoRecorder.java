/*
 * Drives a reflectively created ITTRecorder for segmented camera recording, with a MediaPlayer for
 * background audio preview. The constructor opens the engine and sets the frame rate and
 * microphone. Callers then set an export directory, attach a SurfaceHolder, start the preview, and
 * alternate startRecord with stopRecord or stopRecordAsync to build segments, which
 * finishRecording completes. The recording flag prevents starting twice. recorder is null when the
 * engine failed to load, which turns the engine methods into no-ops that return 0, -1 or nothing.
 */
package com.ss.android.media.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.media.util.EngineLoader;
import com.ss.ttm.mm.recorder.ITTRecorder;
import com.ss.ttm.mm.recorder.TTMMap;
import com.ss.ttm.mm.recorder.TTRecorderListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoRecorder {

    static {
        // Runs once when the class is first used, so the native library load is attempted before
        // any constructor instantiates the engine; a failed load is logged, not thrown.
        EngineLoader.ensureLoaded();
    }

    private WeakReference<Context> contextRef;
    ITTRecorder recorder;
    private MediaPlayer player;
    private TTMMap filter;
    private String outputDir = "";
    /**
     * Set by PreparedListener and cleared whenever the player is reset or released.
     */
    boolean prepared = false;
    private boolean paused = false; //程序暂停录像
    SurfaceHolder surfaceHolder;
    /**
     * Volatile so a write on one thread, such as the one in stopRecordAsync, is seen by readers on
     * other threads.
     */
    protected volatile boolean recording;
    /**
     * Set by SurfaceCallback once the engine has been given a surface.
     */
    boolean surfaceReady = false;

    public VideoRecorder(Context context) {

        contextRef = new WeakReference<>(context);
        player = new MediaPlayer();
        player.setOnPreparedListener(new PreparedListener(this));

        try {
            // On failure recorder becomes null and the constructor returns early, skipping open
            // and all configuration; the MediaPlayer is still usable.
            recorder = (ITTRecorder) Class.forName("com.ss.ttm.mm.recorder.TTMRecorder").newInstance();
            recorder.create(context);
        } catch (Throwable e) {
            Logger.throwException(e);
            recorder = null;
            return;
        }

        recorder.open();
        // With the hardware encoder enabled, engine int key 1 is set to 1 and the frame rate is
        // 25; otherwise the frame rate is 10.
        if (AppSettings.getInstance().recorderHardwareEncoder.isEnabled()) {
            recorder.setIntValue(1, 1);
            recorder.setFPS(25);
        } else {
            recorder.setFPS(10);
        }
        recorder.setMicrophone(1);
    }


    public void setExportDir(String targetDir) {
        if (recorder == null || TextUtils.isEmpty(targetDir)) {
            return;
        }

        // Anything already at targetDir is deleted first, so earlier contents are lost. The
        // directory is stored and passed to the engine only if it exists after recreation;
        // otherwise outputDir keeps its previous value.
        File dir = new File(targetDir);
        if (dir != null) {
            FileUtils2.deleteFile(dir);
            FileUtils2.ensureParentDir(dir);
            dir.mkdirs();

            if (FileUtils2.fileExists(dir)) {
                outputDir = targetDir;
                recorder.setExportingDir(targetDir);
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void switchCamera() {
        if (recorder != null) {
            recorder.switchCamera();
        }
    }

    public int getRecordDuration() {
        if (recorder == null)
            return 0;
        int recordduration = recorder.getTotalDuration();
        Logger.d("TTVideoRecorder", "recordduration : " + recordduration);
        return recordduration;
    }

    public int getVideoCount() {
        if (recorder == null)
            return 0;
        return recorder.getVideoCount();
    }

    /**
     * count is passed to the engine as a zero-based segment index, as getTotalVideoDuration does.
     */
    public int getSegmentDuration(int count) {
        if (recorder == null)
            return 0;
        int size = recorder.getSegmentDuration(count);
        Logger.d("TTVideoRecorder", "part" + count + " dur is " + size);
        return size;
    }

    /**
     * Returns -1 without calling the engine when already recording or when no engine exists.
     * Otherwise it returns the engine's result, and only a result of 0 sets recording.
     */
    public int startRecord() {
        if (recorder == null || isRecording())
            return -1;
        int result = recorder.startRecord();
        if (result == 0)
            recording = true;
        return result;
    }

    public void stopRecordAsync() {
        if (!isRecording() || recorder == null) {
            return;
        }
        // The flag is cleared before the task is launched, so a repeated call returns at once and
        // startRecord is allowed again before the engine has finished stopping.
        recording = false;
        new StopRecordTask(this).start();
    }

    /**
     * Runs synchronously, calls the engine's stop rather than stopRecord, and clears recording
     * even when no recording was in progress.
     */
    public void stopRecord() {
        if (recorder == null)
            return;
        recording = false;
        recorder.stop();
    }

    public int finishRecording() {
        if (recorder == null) {
            return -1;
        }
        return recorder.finishRecord();
    }

    public int deleteLastSegment() {
        if (recorder == null)
            return -1;
        return recorder.removeLastSegment();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        // Each call registers another SurfaceCallback; holder must not be null.
        holder.addCallback(new SurfaceCallback(this));
    }

    public void setFilterEnabled(boolean enable) {
        if (recorder != null) {
            if (enable) {
                // The filter map is created once and reused. Enabling puts key 1001 with value
                // 10002 and adds the map, and disabling removes by that same value 10002.
                if (filter == null) {
                    filter = new TTMMap(1);
                }
                filter.put(1001, 10002);
                recorder.addFilter(filter);
            } else {
                recorder.removeFilter(10002);
            }
        }
    }

    public void setFlashEnabled(boolean enable) {
        if (recorder != null) {
            recorder.setFlash(enable ? 1 : 0);
        }
    }

    public int startPreview() {
        return recorder == null ? -1 : recorder.start();
    }

    /**
     * Tears down the engine first, then the player; prepared is cleared before the player stops.
     */
    public void release() {
        if (recorder != null) {
            recorder.stop();
            recorder.close();
            recorder.release();
        }
        if (player != null) {
            prepared = false;
            player.stop();
            player.release();
        }
    }

    public void setBackgroundMusic(String path) {
        if (recorder != null && !StringUtils.isEmpty(path)) {
            recorder.loadAudioFile(path);
        }
    }

    public void setPlayerSource(String path) {
        if (player != null) {
            try {
                // reset drops any previous source, and prepare blocks until the source is ready.
                // On an IOException, prepared stays false.
                prepared = false;
                player.reset();
                player.setDataSource(path);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void playAudio() {
        if (player != null) {
            player.start();
        }
    }

    public void pauseAudio() {
        if (player != null) {
            player.pause();
        }
    }

    public void removeAudioSource() {
        if (recorder != null) {
            recorder.removeAudioSource();
        }
    }

    public void setRecorderListener(TTRecorderListener recorderListener) {
        if (recorder != null) {
            recorder.setRecorderListener(recorderListener);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Sums the segment durations and skips any that report -1. For example, segments of 2000, -1
     * and 1500 give 3500.
     */
    public int getTotalVideoDuration() {
        int totalDuration = 0;
        if (recorder != null) {
            int videoCount = recorder.getVideoCount();
            for (int i = 0; i < videoCount; i++) {
                if (recorder.getSegmentDuration(i) != -1) {
                    totalDuration += recorder.getSegmentDuration(i);
                }
            }
        }
        return totalDuration;
    }

    /**
     * 跳转到相应时间片段
     */
    public void seekAudio() {
        if (player != null) {
            // Seeks the music to the total recorded length, which seekTo reads as milliseconds, so
            // playback lines up with the end of the last segment.
            player.seekTo(getTotalVideoDuration());
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 获取当前视频时长
     */
    public int getRecordingTime() {
        return recorder == null ? 0 : recorder.getCurrentRecordingTime();
    }

    public void setOutputSize(int height, int width) {
        if (recorder != null) {
            recorder.setOutputSize(height, width);
        }
    }

    public int getCameraFace() {
        return recorder == null ? -1 : recorder.getCameraFace();
    }

}
