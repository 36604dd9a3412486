package com.ss.android.media.model;

import java.io.Serializable;

/**
 * A file the user attaches to a post; createType says how it was made ("shooting", "other").
 */
public abstract class MediaAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String createType;

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    /**
     * The kind of attachment (2 for a video).
     */
    public abstract int getAttachmentType();

    public abstract String getAttachmentPath();

    /**
     * Drops the files the attachment cached.
     */
    public abstract void clearCache();
}
