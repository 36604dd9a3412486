/*
 * Unmarshals UGCVideoEntity.UGCVideo objects by passing the Parcel to the UGCVideo Parcel
 * constructor, and supplies typed UGCVideo arrays sized as the framework asks.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UGCVideoCreator implements Parcelable.Creator<UGCVideoEntity.UGCVideo> {
    UGCVideoCreator() {
    }

    @Override
    public UGCVideoEntity.UGCVideo createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.UGCVideo(parcel);
    }

    @Override
    public UGCVideoEntity.UGCVideo[] newArray(int size) {
        return new UGCVideoEntity.UGCVideo[size];
    }
}
