package com.ss.android.mediamaker.entity;

/**
 * Something the user publishes; the task id names its upload and its draft.
 */
public class MediaEntity {
    protected long taskId = System.currentTimeMillis();

    public long getTaskId() {
        return taskId;
    }
}
