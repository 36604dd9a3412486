// Stand-in for the media SDK's recorder interface (native, not served); the app loads its engine,
// com.ss.ttm.mm.recorder.TTMRecorder, by name.
package com.ss.ttm.mm.recorder;

import android.content.Context;
import android.view.Surface;

public interface ITTRecorder {
    boolean isLoadFail();

    void create(Context context);

    void open();

    void setIntValue(int key, int value);

    void setFPS(int fps);

    void setMicrophone(int microphone);

    void setExportingDir(String dir);

    void setOutputSize(int height, int width);

    void setDisplay(Surface surface);

    void setRecorderListener(TTRecorderListener listener);

    int start();

    void stop();

    void close();

    void release();

    void switchCamera();

    int getCameraFace();

    void setFlash(int on);

    void addFilter(TTMMap filter);

    void removeFilter(int id);

    void loadAudioFile(String path);

    void removeAudioSource();

    int startRecord();

    void stopRecord();

    int finishRecord();

    int removeLastSegment();

    int getVideoCount();

    int getSegmentDuration(int index);

    int getTotalDuration();

    int getCurrentRecordingTime();
}
