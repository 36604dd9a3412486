/*
 * Rebuilds UGCVideoEntity.LogPb objects from a Parcel through that class's Parcel constructor, and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LogPbCreator implements Parcelable.Creator<UGCVideoEntity.LogPb> {
    LogPbCreator() {
    }

    @Override
    public UGCVideoEntity.LogPb createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.LogPb(parcel);
    }

    @Override
    public UGCVideoEntity.LogPb[] newArray(int size) {
        return new UGCVideoEntity.LogPb[size];
    }
}
