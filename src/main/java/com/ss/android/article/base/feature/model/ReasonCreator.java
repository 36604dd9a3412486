/*
 * Unmarshals UGCVideoEntity.Reason objects by passing the Parcel to the Reason Parcel constructor,
 * and supplies correctly typed Reason arrays of a requested size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReasonCreator implements Parcelable.Creator<UGCVideoEntity.Reason> {
    ReasonCreator() {
    }

    @Override
    public UGCVideoEntity.Reason createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.Reason(parcel);
    }

    @Override
    public UGCVideoEntity.Reason[] newArray(int size) {
        return new UGCVideoEntity.Reason[size];
    }
}
