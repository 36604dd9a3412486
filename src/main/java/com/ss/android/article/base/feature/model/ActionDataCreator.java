/*
 * Parcelable.Creator that rebuilds UGCVideoEntity.ActionData from a Parcel. The untyped
 * createFromParcel and newArray overrides delegate to typed helpers that return ActionData objects
 * and arrays of the requested size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionDataCreator implements Parcelable.Creator {

    public UGCVideoEntity.ActionData parseParcel(Parcel src) {
        return new UGCVideoEntity.ActionData(src);
    }

    public UGCVideoEntity.ActionData[] newTypedArray(int size) {
        return new UGCVideoEntity.ActionData[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
