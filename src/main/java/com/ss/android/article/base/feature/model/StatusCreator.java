/*
 * Recreates UGCVideoEntity.Status instances by handing the Parcel to the Status Parcel
 * constructor, and allocates Status arrays of the requested size for unmarshalling.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusCreator implements Parcelable.Creator<UGCVideoEntity.Status> {
    StatusCreator() {
    }

    @Override
    public UGCVideoEntity.Status createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.Status(parcel);
    }

    @Override
    public UGCVideoEntity.Status[] newArray(int size) {
        return new UGCVideoEntity.Status[size];
    }
}
