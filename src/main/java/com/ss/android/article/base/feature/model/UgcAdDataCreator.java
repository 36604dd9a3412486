/*
 * Rebuilds UGCVideoEntity.UgcAdData objects from a Parcel through the UgcAdData Parcel
 * constructor, and allocates typed UgcAdData arrays of a requested size for Parcelable
 * unmarshalling.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UgcAdDataCreator implements Parcelable.Creator<UGCVideoEntity.UgcAdData> {
    UgcAdDataCreator() {
    }

    @Override
    public UGCVideoEntity.UgcAdData createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.UgcAdData(parcel);
    }

    @Override
    public UGCVideoEntity.UgcAdData[] newArray(int size) {
        return new UGCVideoEntity.UgcAdData[size];
    }
}
