/*
 * Rebuilds UGCVideoEntity.Share objects from a Parcel through the Share Parcel constructor, and
 * creates typed Share arrays for Parcelable unmarshalling.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareCreator implements Parcelable.Creator<UGCVideoEntity.Share> {
    ShareCreator() {
    }

    @Override
    public UGCVideoEntity.Share createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.Share(parcel);
    }

    @Override
    public UGCVideoEntity.Share[] newArray(int size) {
        return new UGCVideoEntity.Share[size];
    }
}
