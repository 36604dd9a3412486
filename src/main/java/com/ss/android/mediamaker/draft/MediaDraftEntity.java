package com.ss.android.mediamaker.draft;

import com.ss.android.mediamaker.entity.MediaVideoEntity;

/**
 * A publish that has not finished, kept so that it can be retried.
 */
public class MediaDraftEntity {
    private final MediaVideoEntity videoEntity;

    public MediaDraftEntity(MediaVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public MediaVideoEntity getVideoEntity() {
        return videoEntity;
    }
}
