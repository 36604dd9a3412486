/*
 * Wraps the engine's stopRecord call in a JsonApiRequest so stopRecordAsync can launch it with
 * start().
 */
package com.ss.android.media.recorder;

import com.ss.android.common.JsonApiRequest;

class StopRecordTask extends JsonApiRequest {

    final VideoRecorder recorder;
    StopRecordTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.recorder.stopRecord();
    }
}
