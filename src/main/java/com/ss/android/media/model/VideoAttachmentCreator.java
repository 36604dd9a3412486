/*
 * Rebuilds VideoAttachment objects from a Parcel through their parcel constructor and allocates
 * typed arrays; VideoAttachment exposes it as CREATOR.
 */
package com.ss.android.media.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAttachmentCreator implements Parcelable.Creator<VideoAttachment> {
    VideoAttachmentCreator() {
    }

    @Override
    public VideoAttachment createFromParcel(Parcel source) {
        return new VideoAttachment(source);
    }

    @Override
    public VideoAttachment[] newArray(int size) {
        return new VideoAttachment[size];
    }
}
