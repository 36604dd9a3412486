// Stand-in for the media SDK's recorder engine (native, not served), which the app loads by name: a plain device
// stand-in. Its camera preview always opens; each start/stop of recording is a segment as long as the time between
// them (the device's clock), saved as a video file (an MP4 header of that length and the output size: no encoder
// ships here) in the exporting folder; finishing joins the segments into one such file. The listener hears what the
// engine reports: a saved segment, the finished video, a camera switch.
package com.ss.ttm.mm.recorder;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import com.ss.ttm.mm.Mp4Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TTMRecorder implements ITTRecorder {
    private final List<Long> segments = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private TTRecorderListener listener;
    private String dir;
    private int width = 540;
    private int height = 960;
    private int cameraFace;
    /** When the running segment started (elapsed realtime), or -1. */
    private long recordingSince = -1;

    @Override
    public boolean isLoadFail() {
        return false;
    }

    @Override
    public void create(Context context) {
    }

    @Override
    public void open() {
    }

    @Override
    public void setIntValue(int key, int value) {
    }

    @Override
    public void setFPS(int fps) {
    }

    @Override
    public void setMicrophone(int microphone) {
    }

    @Override
    public void setExportingDir(String dir) {
        this.dir = dir;
    }

    /** The capture page gives the height first. */
    @Override
    public void setOutputSize(int height, int width) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setDisplay(Surface surface) {
    }

    @Override
    public void setRecorderListener(TTRecorderListener listener) {
        this.listener = listener;
    }

    /** Opens the camera preview: 0, as the device has a camera. */
    @Override
    public int start() {
        return 0;
    }

    @Override
    public void stop() {
        stopRecord();
    }

    @Override
    public void close() {
    }

    @Override
    public void release() {
    }

    @Override
    public void switchCamera() {
        int old = cameraFace;
        cameraFace = 1 - cameraFace;
        if (listener != null) {
            listener.onCameraSwitchFinish(cameraFace, old);
        }
    }

    @Override
    public int getCameraFace() {
        return cameraFace;
    }

    @Override
    public void setFlash(int on) {
    }

    @Override
    public void addFilter(TTMMap filter) {
    }

    @Override
    public void removeFilter(int id) {
    }

    @Override
    public void loadAudioFile(String path) {
    }

    @Override
    public void removeAudioSource() {
    }

    @Override
    public synchronized int startRecord() {
        if (dir == null || recordingSince >= 0) {
            return -1;
        }
        recordingSince = SystemClock.elapsedRealtime();
        return 0;
    }

    /** Ends the running segment and saves it. */
    @Override
    public void stopRecord() {
        File file;
        long duration;
        synchronized (this) {
            if (recordingSince < 0) {
                return;
            }
            duration = SystemClock.elapsedRealtime() - recordingSince;
            recordingSince = -1;
            file = save("segment" + files.size() + ".mp4", duration);
            if (file == null) {
                return;
            }
            segments.add(duration);
            files.add(file);
        }
        if (listener != null) {
            listener.onVideoSegmentSaved(file.getPath(), duration);
        }
    }

    /** Joins the segments into one video: 0, or -1 with none. */
    @Override
    public int finishRecord() {
        long total = getTotalDuration();
        File video = segments.isEmpty() ? null : save(System.currentTimeMillis() + ".mp4", total);
        if (video == null) {
            return -1;
        }
        if (listener != null) {
            listener.onRecorderFinished(video.getPath(), total);
        }
        return 0;
    }

    private File save(String name, long duration) {
        File file = new File(dir, name);
        try {
            Mp4Header.write(file, duration, width, height);
            return file;
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(1, 0, String.valueOf(e));
            }
            return null;
        }
    }

    @Override
    public synchronized int removeLastSegment() {
        if (segments.isEmpty()) {
            return -1;
        }
        segments.remove(segments.size() - 1);
        files.remove(files.size() - 1).delete();
        return 0;
    }

    @Override
    public synchronized int getVideoCount() {
        return segments.size();
    }

    @Override
    public synchronized int getSegmentDuration(int index) {
        return index >= 0 && index < segments.size() ? segments.get(index).intValue() : -1;
    }

    @Override
    public synchronized int getTotalDuration() {
        long total = getCurrentRecordingTime();
        for (long segment : segments) {
            total += segment;
        }
        return (int) total;
    }

    @Override
    public synchronized int getCurrentRecordingTime() {
        return recordingSince < 0 ? 0 : (int) (SystemClock.elapsedRealtime() - recordingSince);
    }
}
