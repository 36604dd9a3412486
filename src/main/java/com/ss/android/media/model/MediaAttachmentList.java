/*
 * Holds the attachments a chooser hands back in one serializable list; the factory wraps a single
 * video attachment and leaves the list empty when given null.
 */
package com.ss.android.media.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The attachments a chooser returns.
 */
public class MediaAttachmentList implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<MediaAttachment> mediaAttachments = new ArrayList<>();

    public static MediaAttachmentList createFromVideoAttachment(VideoAttachment attachment) {
        MediaAttachmentList list = new MediaAttachmentList();
        if (attachment != null) {
            list.mediaAttachments.add(attachment);
        }
        return list;
    }

    /**
     * Returns the live list, so edits made by callers change this object.
     */
    public List<MediaAttachment> getMediaAttachments() {
        return mediaAttachments;
    }

    public int size() {
        return mediaAttachments.size();
    }
}
